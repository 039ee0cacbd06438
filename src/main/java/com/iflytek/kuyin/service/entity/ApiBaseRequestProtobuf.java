/*
 * Holds a lite protocol-buffer message, ApiBaseRequest, with twelve string fields and one int32
 * field. Four of them are required (v, cn, ot, an), and one int bit mask records which fields are
 * present. Callers fill a message through ApiBaseRequest.Builder, whose setters copy on write into
 * a wrapped message and call that message's private setters; the result is read through the
 * getters and serialized by writeTo, while getSerializedSize caches its byte count. Parsing goes
 * through the static parseFrom overloads into the library, which calls back into dynamicMethod to
 * create an instance, read each tagged field, merge and check the required fields. The shared
 * DEFAULT_INSTANCE supplies empty defaults, new builders and the parser.
 */
package com.iflytek.kuyin.service.entity;

/**
 * Holder that cannot be instantiated; it only gives the message type and its read interface a
 * common outer name.
 */
public final class ApiBaseRequestProtobuf {
  private ApiBaseRequestProtobuf() {}
  /**
   * Leaves the registry unchanged: this message set declares no extensions, so any registry may be
   * passed and nothing is added to it.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view that both the message and its Builder implement, so code that only reads can
   * accept either one. Each string field offers presence, String and UTF-8 ByteString forms; the
   * int32 field ot offers only presence and value.
   */
  public interface ApiBaseRequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>required string v = 1;</code>
     */
    boolean hasV();
    /**
     * <code>required string v = 1;</code>
     */
    String getV();
    /**
     * <code>required string v = 1;</code>
     */
    com.google.protobuf.ByteString
        getVBytes();

    /**
     * <code>required string cn = 2;</code>
     */
    boolean hasCn();
    /**
     * <code>required string cn = 2;</code>
     */
    String getCn();
    /**
     * <code>required string cn = 2;</code>
     */
    com.google.protobuf.ByteString
        getCnBytes();

    /**
     * <code>optional string ui = 3;</code>
     */
    boolean hasUi();
    /**
     * <code>optional string ui = 3;</code>
     */
    String getUi();
    /**
     * <code>optional string ui = 3;</code>
     */
    com.google.protobuf.ByteString
        getUiBytes();

    /**
     * <code>optional string di = 4;</code>
     */
    boolean hasDi();
    /**
     * <code>optional string di = 4;</code>
     */
    String getDi();
    /**
     * <code>optional string di = 4;</code>
     */
    com.google.protobuf.ByteString
        getDiBytes();

    /**
     * <code>optional string usid = 5;</code>
     */
    boolean hasUsid();
    /**
     * <code>optional string usid = 5;</code>
     */
    String getUsid();
    /**
     * <code>optional string usid = 5;</code>
     */
    com.google.protobuf.ByteString
        getUsidBytes();

    /**
     * <code>required int32 ot = 6;</code>
     */
    boolean hasOt();
    /**
     * <code>required int32 ot = 6;</code>
     */
    int getOt();

    /**
     * <code>required string an = 7;</code>
     */
    boolean hasAn();
    /**
     * <code>required string an = 7;</code>
     */
    String getAn();
    /**
     * <code>required string an = 7;</code>
     */
    com.google.protobuf.ByteString
        getAnBytes();

    /**
     * <code>optional string p = 8;</code>
     */
    boolean hasP();
    /**
     * <code>optional string p = 8;</code>
     */
    String getP();
    /**
     * <code>optional string p = 8;</code>
     */
    com.google.protobuf.ByteString
        getPBytes();

    /**
     * <code>optional string city = 9;</code>
     */
    boolean hasCity();
    /**
     * <code>optional string city = 9;</code>
     */
    String getCity();
    /**
     * <code>optional string city = 9;</code>
     */
    com.google.protobuf.ByteString
        getCityBytes();

    /**
     * <code>optional string lcc = 10;</code>
     */
    boolean hasLcc();
    /**
     * <code>optional string lcc = 10;</code>
     */
    String getLcc();
    /**
     * <code>optional string lcc = 10;</code>
     */
    com.google.protobuf.ByteString
        getLccBytes();

    /**
     * <code>optional string lp = 11;</code>
     */
    boolean hasLp();
    /**
     * <code>optional string lp = 11;</code>
     */
    String getLp();
    /**
     * <code>optional string lp = 11;</code>
     */
    com.google.protobuf.ByteString
        getLpBytes();

    /**
     * <code>optional string lcity = 12;</code>
     */
    boolean hasLcity();
    /**
     * <code>optional string lcity = 12;</code>
     */
    String getLcity();
    /**
     * <code>optional string lcity = 12;</code>
     */
    com.google.protobuf.ByteString
        getLcityBytes();

    /**
     * <code>optional string scene = 13;</code>
     */
    boolean hasScene();
    /**
     * <code>optional string scene = 13;</code>
     */
    String getScene();
    /**
     * <code>optional string scene = 13;</code>
     */
    com.google.protobuf.ByteString
        getSceneBytes();
  }
  /**
   * Its mutators are all private and are reached only through Builder, which works on its own
   * copy. Each field keeps a value plus one presence bit in bitField0_, so a string explicitly set
   * to "" can be told apart from one never set.
   */
  public  static final class ApiBaseRequest extends
      com.google.protobuf.GeneratedMessageLite<
          ApiBaseRequest, ApiBaseRequest.Builder> implements
      ApiBaseRequestOrBuilder {
    /**
     * Starts every string at "" rather than null, so getters never return null and clear methods
     * can restore the default instance's value; ot_ keeps Java's default 0 and bitField0_ stays 0,
     * meaning no field is present.
     */
    private ApiBaseRequest() {
      v_ = "";
      cn_ = "";
      ui_ = "";
      di_ = "";
      usid_ = "";
      an_ = "";
      p_ = "";
      city_ = "";
      lcc_ = "";
      lp_ = "";
      lcity_ = "";
      scene_ = "";
    }
    /**
     * Presence bits, one per field: field number n uses bit n-1, so field 1 is 0x1, field 6 (ot)
     * is 0x20 and field 13 (scene) is 0x1000; thirteen fields fit in one int, leaving bits 13 to
     * 31 unused.
     */
    private int bitField0_;
    /**
     * Caches the outcome of the IS_INITIALIZED check: -1 means not yet computed, 0 means a
     * required field was missing, 1 means all four required fields were present.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Combined with wire type 2 (length-delimited) this gives tag (1 << 3) | 2 = 10, the value
     * MERGE_FROM_STREAM matches for this field.
     */
    public static final int V_FIELD_NUMBER = 1;
    private String v_;
    /**
     * <code>required string v = 1;</code>
     */
    public boolean hasV() {
      // True only after setV, setVBytes, a merge, or parsing tag 10 has set bit 0x1; a value of ""
      // with the bit set still counts as present and is written out.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string v = 1;</code>
     */
    public String getV() {
      // Returns "" rather than null when unset, because the constructor and clearV both store the
      // empty string; call hasV to tell unset from empty.
      return v_;
    }
    /**
     * <code>required string v = 1;</code>
     */
    public com.google.protobuf.ByteString
        getVBytes() {
      // Encodes on every call, so each call allocates a fresh ByteString; "ab" gives two bytes,
      // while each non-ASCII character takes two to four bytes.
      return com.google.protobuf.ByteString.copyFromUtf8(v_);
    }
    /**
     * <code>required string v = 1;</code>
     */
    private void setV(
        String value) {
      // Null is rejected before the bit is touched, so a failed call leaves both v_ and its
      // presence bit as they were.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      v_ = value;
    }
    /**
     * <code>required string v = 1;</code>
     */
    private void clearV() {
      // Dropping the bit makes writeTo skip field 1 and makes IS_INITIALIZED fail, since v is
      // required; the value comes back from the default instance, which holds "".
      bitField0_ = (bitField0_ & ~0x00000001);
      v_ = getDefaultInstance().getV();
    }
    /**
     * <code>required string v = 1;</code>
     */
    private void setVBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      // Stores the decoded text, not the bytes, so the field always holds a String and getVBytes
      // re-encodes it on demand.
      v_ = value.toStringUtf8();
    }

    /**
     * Tag for field 2 is (2 << 3) | 2 = 18.
     */
    public static final int CN_FIELD_NUMBER = 2;
    private String cn_;
    /**
     * <code>required string cn = 2;</code>
     */
    public boolean hasCn() {
      // Mask 0x2 is bit 1; cn is the second required field IS_INITIALIZED checks, right after v.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string cn = 2;</code>
     */
    public String getCn() {
      return cn_;
    }
    /**
     * <code>required string cn = 2;</code>
     */
    public com.google.protobuf.ByteString
        getCnBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(cn_);
    }
    /**
     * <code>required string cn = 2;</code>
     */
    private void setCn(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      cn_ = value;
    }
    /**
     * <code>required string cn = 2;</code>
     */
    private void clearCn() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores "" from the default instance; until cn is set again, build and parseFrom reject
      // the message.
      cn_ = getDefaultInstance().getCn();
    }
    /**
     * <code>required string cn = 2;</code>
     */
    private void setCnBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      cn_ = value.toStringUtf8();
    }

    /**
     * Tag (3 << 3) | 2 = 26; ui is optional, so whether it is present never affects
     * IS_INITIALIZED.
     */
    public static final int UI_FIELD_NUMBER = 3;
    private String ui_;
    /**
     * <code>optional string ui = 3;</code>
     */
    public boolean hasUi() {
      // Mask 0x4, bit 2; an unset ui is simply left out of writeTo and getSerializedSize.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string ui = 3;</code>
     */
    public String getUi() {
      return ui_;
    }
    /**
     * <code>optional string ui = 3;</code>
     */
    public com.google.protobuf.ByteString
        getUiBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(ui_);
    }
    /**
     * <code>optional string ui = 3;</code>
     */
    private void setUi(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      ui_ = value;
    }
    /**
     * <code>optional string ui = 3;</code>
     */
    private void clearUi() {
      bitField0_ = (bitField0_ & ~0x00000004);
      ui_ = getDefaultInstance().getUi();
    }
    /**
     * <code>optional string ui = 3;</code>
     */
    private void setUiBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      ui_ = value.toStringUtf8();
    }

    /**
     * Tag (4 << 3) | 2 = 34; presence mask 0x8.
     */
    public static final int DI_FIELD_NUMBER = 4;
    private String di_;
    /**
     * <code>optional string di = 4;</code>
     */
    public boolean hasDi() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string di = 4;</code>
     */
    public String getDi() {
      return di_;
    }
    /**
     * <code>optional string di = 4;</code>
     */
    public com.google.protobuf.ByteString
        getDiBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(di_);
    }
    /**
     * <code>optional string di = 4;</code>
     */
    private void setDi(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      di_ = value;
    }
    /**
     * <code>optional string di = 4;</code>
     */
    private void clearDi() {
      bitField0_ = (bitField0_ & ~0x00000008);
      di_ = getDefaultInstance().getDi();
    }
    /**
     * <code>optional string di = 4;</code>
     */
    private void setDiBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      di_ = value.toStringUtf8();
    }

    /**
     * Tag (5 << 3) | 2 = 42; presence mask 0x10.
     */
    public static final int USID_FIELD_NUMBER = 5;
    private String usid_;
    /**
     * <code>optional string usid = 5;</code>
     */
    public boolean hasUsid() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string usid = 5;</code>
     */
    public String getUsid() {
      return usid_;
    }
    /**
     * <code>optional string usid = 5;</code>
     */
    public com.google.protobuf.ByteString
        getUsidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(usid_);
    }
    /**
     * <code>optional string usid = 5;</code>
     */
    private void setUsid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      usid_ = value;
    }
    /**
     * <code>optional string usid = 5;</code>
     */
    private void clearUsid() {
      bitField0_ = (bitField0_ & ~0x00000010);
      usid_ = getDefaultInstance().getUsid();
    }
    /**
     * <code>optional string usid = 5;</code>
     */
    private void setUsidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      usid_ = value.toStringUtf8();
    }

    /**
     * The only numeric field: wire type 0 (varint) makes its tag (6 << 3) | 0 = 48, not 50 as a
     * string would have.
     */
    public static final int OT_FIELD_NUMBER = 6;
    private int ot_;
    /**
     * <code>required int32 ot = 6;</code>
     */
    public boolean hasOt() {
      // Mask 0x20, bit 5. Since 0 is also the unset value, this bit is the only way to tell an
      // explicit setOt(0) from no value at all.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>required int32 ot = 6;</code>
     */
    public int getOt() {
      return ot_;
    }
    /**
     * <code>required int32 ot = 6;</code>
     */
    private void setOt(int value) {
      // A primitive needs no null check; any int, negative ones included, is accepted and marks
      // the field present.
      bitField0_ |= 0x00000020;
      ot_ = value;
    }
    /**
     * <code>required int32 ot = 6;</code>
     */
    private void clearOt() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Resets to 0 directly, the same value the default instance holds, and clears bit 0x20 so
      // the required check fails until ot is set again.
      ot_ = 0;
    }

    /**
     * Tag (7 << 3) | 2 = 58; an is the fourth and last required field, mask 0x40.
     */
    public static final int AN_FIELD_NUMBER = 7;
    private String an_;
    /**
     * <code>required string an = 7;</code>
     */
    public boolean hasAn() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>required string an = 7;</code>
     */
    public String getAn() {
      return an_;
    }
    /**
     * <code>required string an = 7;</code>
     */
    public com.google.protobuf.ByteString
        getAnBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(an_);
    }
    /**
     * <code>required string an = 7;</code>
     */
    private void setAn(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      an_ = value;
    }
    /**
     * <code>required string an = 7;</code>
     */
    private void clearAn() {
      bitField0_ = (bitField0_ & ~0x00000040);
      an_ = getDefaultInstance().getAn();
    }
    /**
     * <code>required string an = 7;</code>
     */
    private void setAnBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      an_ = value.toStringUtf8();
    }

    /**
     * Tag (8 << 3) | 2 = 66; presence mask 0x80.
     */
    public static final int P_FIELD_NUMBER = 8;
    private String p_;
    /**
     * <code>optional string p = 8;</code>
     */
    public boolean hasP() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string p = 8;</code>
     */
    public String getP() {
      return p_;
    }
    /**
     * <code>optional string p = 8;</code>
     */
    public com.google.protobuf.ByteString
        getPBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(p_);
    }
    /**
     * <code>optional string p = 8;</code>
     */
    private void setP(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      p_ = value;
    }
    /**
     * <code>optional string p = 8;</code>
     */
    private void clearP() {
      bitField0_ = (bitField0_ & ~0x00000080);
      p_ = getDefaultInstance().getP();
    }
    /**
     * <code>optional string p = 8;</code>
     */
    private void setPBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      p_ = value.toStringUtf8();
    }

    /**
     * Tag (9 << 3) | 2 = 74; presence mask 0x100, the first bit above the low byte.
     */
    public static final int CITY_FIELD_NUMBER = 9;
    private String city_;
    /**
     * <code>optional string city = 9;</code>
     */
    public boolean hasCity() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional string city = 9;</code>
     */
    public String getCity() {
      return city_;
    }
    /**
     * <code>optional string city = 9;</code>
     */
    public com.google.protobuf.ByteString
        getCityBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(city_);
    }
    /**
     * <code>optional string city = 9;</code>
     */
    private void setCity(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
      city_ = value;
    }
    /**
     * <code>optional string city = 9;</code>
     */
    private void clearCity() {
      bitField0_ = (bitField0_ & ~0x00000100);
      city_ = getDefaultInstance().getCity();
    }
    /**
     * <code>optional string city = 9;</code>
     */
    private void setCityBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
      city_ = value.toStringUtf8();
    }

    /**
     * Tag (10 << 3) | 2 = 82; presence mask 0x200.
     */
    public static final int LCC_FIELD_NUMBER = 10;
    private String lcc_;
    /**
     * <code>optional string lcc = 10;</code>
     */
    public boolean hasLcc() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional string lcc = 10;</code>
     */
    public String getLcc() {
      return lcc_;
    }
    /**
     * <code>optional string lcc = 10;</code>
     */
    public com.google.protobuf.ByteString
        getLccBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(lcc_);
    }
    /**
     * <code>optional string lcc = 10;</code>
     */
    private void setLcc(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
      lcc_ = value;
    }
    /**
     * <code>optional string lcc = 10;</code>
     */
    private void clearLcc() {
      bitField0_ = (bitField0_ & ~0x00000200);
      lcc_ = getDefaultInstance().getLcc();
    }
    /**
     * <code>optional string lcc = 10;</code>
     */
    private void setLccBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
      lcc_ = value.toStringUtf8();
    }

    /**
     * Tag (11 << 3) | 2 = 90; presence mask 0x400.
     */
    public static final int LP_FIELD_NUMBER = 11;
    private String lp_;
    /**
     * <code>optional string lp = 11;</code>
     */
    public boolean hasLp() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional string lp = 11;</code>
     */
    public String getLp() {
      return lp_;
    }
    /**
     * <code>optional string lp = 11;</code>
     */
    public com.google.protobuf.ByteString
        getLpBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(lp_);
    }
    /**
     * <code>optional string lp = 11;</code>
     */
    private void setLp(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
      lp_ = value;
    }
    /**
     * <code>optional string lp = 11;</code>
     */
    private void clearLp() {
      bitField0_ = (bitField0_ & ~0x00000400);
      lp_ = getDefaultInstance().getLp();
    }
    /**
     * <code>optional string lp = 11;</code>
     */
    private void setLpBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
      lp_ = value.toStringUtf8();
    }

    /**
     * Tag (12 << 3) | 2 = 98; presence mask 0x800.
     */
    public static final int LCITY_FIELD_NUMBER = 12;
    private String lcity_;
    /**
     * <code>optional string lcity = 12;</code>
     */
    public boolean hasLcity() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional string lcity = 12;</code>
     */
    public String getLcity() {
      return lcity_;
    }
    /**
     * <code>optional string lcity = 12;</code>
     */
    public com.google.protobuf.ByteString
        getLcityBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(lcity_);
    }
    /**
     * <code>optional string lcity = 12;</code>
     */
    private void setLcity(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      lcity_ = value;
    }
    /**
     * <code>optional string lcity = 12;</code>
     */
    private void clearLcity() {
      bitField0_ = (bitField0_ & ~0x00000800);
      lcity_ = getDefaultInstance().getLcity();
    }
    /**
     * <code>optional string lcity = 12;</code>
     */
    private void setLcityBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      lcity_ = value.toStringUtf8();
    }

    /**
     * Tag (13 << 3) | 2 = 106, the highest tag here; it is below 128, so every tag in this message
     * encodes as a single varint byte. Presence mask 0x1000.
     */
    public static final int SCENE_FIELD_NUMBER = 13;
    private String scene_;
    /**
     * <code>optional string scene = 13;</code>
     */
    public boolean hasScene() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional string scene = 13;</code>
     */
    public String getScene() {
      return scene_;
    }
    /**
     * <code>optional string scene = 13;</code>
     */
    public com.google.protobuf.ByteString
        getSceneBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(scene_);
    }
    /**
     * <code>optional string scene = 13;</code>
     */
    private void setScene(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      scene_ = value;
    }
    /**
     * <code>optional string scene = 13;</code>
     */
    private void clearScene() {
      bitField0_ = (bitField0_ & ~0x00001000);
      scene_ = getDefaultInstance().getScene();
    }
    /**
     * <code>optional string scene = 13;</code>
     */
    private void setSceneBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      scene_ = value.toStringUtf8();
    }

    /**
     * Writes only the fields whose presence bit is set, in ascending field number, then the
     * unknown fields kept from parsing. The byte count matches getSerializedSize, which the
     * library uses to size buffers before calling this.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Emits tag 10, a varint length, then the UTF-8 bytes; with v = "" that is two bytes, the
        // tag and a zero length.
        output.writeString(1, getV());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getCn());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getUi());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getDi());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, getUsid());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Written as a varint after tag 48: 5 takes one byte, 300 takes two, and any negative
        // value is sign-extended to 64 bits and takes ten.
        output.writeInt32(6, ot_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, getAn());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, getP());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(9, getCity());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeString(10, getLcc());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeString(11, getLp());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeString(12, getLcity());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeString(13, getScene());
      }
      // Written last; these are the tags parseUnknownField kept during MERGE_FROM_STREAM, so
      // unrecognized input fields are sent back out after the known ones.
      unknownFields.writeTo(output);
    }

    /**
     * The first call sums the size of each present field plus the unknown fields and stores it in
     * memoizedSerializedSize, where -1 means not yet computed; later calls return the stored
     * number.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total without recounting, so the value reflects the fields as they
      // stood at the first call.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Counts tag, length prefix and bytes: field 1 holding "abc" is 1 + 1 + 3 = 5 bytes, and
        // an empty but present v is 2.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getV());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getCn());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getUi());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getDi());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getUsid());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // For ot = 300 this is 1 tag byte plus 2 varint bytes, 3 in all; for any negative value it
        // is 1 + 10 = 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, ot_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getAn());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getP());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getCity());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getLcc());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getLp());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getLcity());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getScene());
      }
      // Unknown fields are counted so the total matches exactly what writeTo emits.
      size += unknownFields.getSerializedSize();
      // Stored only after every field has been added, so a partly summed value is never cached.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library, which makes a mutable
     * instance via NEW_MUTABLE_INSTANCE, fills it via MERGE_FROM_STREAM and checks the required
     * fields, throwing InvalidProtocolBufferException if v, cn, ot or an is missing.
     */
    public static ApiBaseRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Same path with an extension registry; this message declares no extensions, so the registry
     * has nothing to resolve here.
     */
    public static ApiBaseRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Treats the whole array as one message; any extra bytes after it are read as further fields
     * of the same message.
     */
    public static ApiBaseRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ApiBaseRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads until the end of the stream; use parseDelimitedFrom when several messages share one
     * stream.
     */
    public static ApiBaseRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ApiBaseRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so messages written one after
     * another with writeDelimitedTo can be read back one at a time.
     */
    public static ApiBaseRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ApiBaseRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * For callers that already hold a CodedInputStream, whose own size and position state carries
     * over into this parse.
     */
    public static ApiBaseRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ApiBaseRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * toBuilder on the default instance dispatches NEW_BUILDER, so the new builder starts with no
     * field present.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype through the VISIT case with the merge visitor, so only fields present
     * in the prototype are copied and their presence bits are OR-ed in.
     */
    public static Builder newBuilder(ApiBaseRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a mutable ApiBaseRequest held in the base class field instance. Getters read it
     * directly; each mutator calls copyOnWrite first, then the message's private setter, and
     * returns this so calls can be chained.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ApiBaseRequest, Builder> implements
        ApiBaseRequestOrBuilder {
      // Construct using ApiBaseRequestProtobuf.ApiBaseRequest.newBuilder()
      private Builder() {
        // The base builder asks the default instance for a new mutable copy through
        // NEW_MUTABLE_INSTANCE, so builders never write to the shared default.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required string v = 1;</code>
       */
      public boolean hasV() {
        // Reads the wrapped instance without copying, so reads cost nothing extra even after
        // build().
        return instance.hasV();
      }
      /**
       * <code>required string v = 1;</code>
       */
      public String getV() {
        return instance.getV();
      }
      /**
       * <code>required string v = 1;</code>
       */
      public com.google.protobuf.ByteString
          getVBytes() {
        return instance.getVBytes();
      }
      /**
       * <code>required string v = 1;</code>
       */
      public Builder setV(
          String value) {
        // Copies the wrapped instance first if build() has already returned it, so the built
        // message keeps its values when the builder is reused.
        copyOnWrite();
        // A null value reaches the message's setV and throws NullPointerException there, leaving
        // the builder's copy without any change.
        instance.setV(value);
        return this;
      }
      /**
       * <code>required string v = 1;</code>
       */
      public Builder clearV() {
        // Clearing a required field makes build() throw until v is set again, though buildPartial
        // still returns the message.
        copyOnWrite();
        instance.clearV();
        return this;
      }
      /**
       * <code>required string v = 1;</code>
       */
      public Builder setVBytes(
          com.google.protobuf.ByteString value) {
        // Keeps the decoded text rather than the ByteString, so a later getVBytes returns an equal
        // but separate ByteString.
        copyOnWrite();
        instance.setVBytes(value);
        return this;
      }

      /**
       * <code>required string cn = 2;</code>
       */
      public boolean hasCn() {
        return instance.hasCn();
      }
      /**
       * <code>required string cn = 2;</code>
       */
      public String getCn() {
        return instance.getCn();
      }
      /**
       * <code>required string cn = 2;</code>
       */
      public com.google.protobuf.ByteString
          getCnBytes() {
        return instance.getCnBytes();
      }
      /**
       * <code>required string cn = 2;</code>
       */
      public Builder setCn(
          String value) {
        // Same copy-then-set order as setV; without copyOnWrite a message returned earlier by
        // build() would see the new cn.
        copyOnWrite();
        instance.setCn(value);
        return this;
      }
      /**
       * <code>required string cn = 2;</code>
       */
      public Builder clearCn() {
        copyOnWrite();
        instance.clearCn();
        return this;
      }
      /**
       * <code>required string cn = 2;</code>
       */
      public Builder setCnBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCnBytes(value);
        return this;
      }

      /**
       * <code>optional string ui = 3;</code>
       */
      public boolean hasUi() {
        return instance.hasUi();
      }
      /**
       * <code>optional string ui = 3;</code>
       */
      public String getUi() {
        return instance.getUi();
      }
      /**
       * <code>optional string ui = 3;</code>
       */
      public com.google.protobuf.ByteString
          getUiBytes() {
        return instance.getUiBytes();
      }
      /**
       * <code>optional string ui = 3;</code>
       */
      public Builder setUi(
          String value) {
        // ui is optional, so setting or clearing it never changes whether build() succeeds.
        copyOnWrite();
        instance.setUi(value);
        return this;
      }
      /**
       * <code>optional string ui = 3;</code>
       */
      public Builder clearUi() {
        copyOnWrite();
        instance.clearUi();
        return this;
      }
      /**
       * <code>optional string ui = 3;</code>
       */
      public Builder setUiBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUiBytes(value);
        return this;
      }

      /**
       * <code>optional string di = 4;</code>
       */
      public boolean hasDi() {
        return instance.hasDi();
      }
      /**
       * <code>optional string di = 4;</code>
       */
      public String getDi() {
        return instance.getDi();
      }
      /**
       * <code>optional string di = 4;</code>
       */
      public com.google.protobuf.ByteString
          getDiBytes() {
        return instance.getDiBytes();
      }
      /**
       * <code>optional string di = 4;</code>
       */
      public Builder setDi(
          String value) {
        copyOnWrite();
        instance.setDi(value);
        return this;
      }
      /**
       * <code>optional string di = 4;</code>
       */
      public Builder clearDi() {
        copyOnWrite();
        instance.clearDi();
        return this;
      }
      /**
       * <code>optional string di = 4;</code>
       */
      public Builder setDiBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDiBytes(value);
        return this;
      }

      /**
       * <code>optional string usid = 5;</code>
       */
      public boolean hasUsid() {
        return instance.hasUsid();
      }
      /**
       * <code>optional string usid = 5;</code>
       */
      public String getUsid() {
        return instance.getUsid();
      }
      /**
       * <code>optional string usid = 5;</code>
       */
      public com.google.protobuf.ByteString
          getUsidBytes() {
        return instance.getUsidBytes();
      }
      /**
       * <code>optional string usid = 5;</code>
       */
      public Builder setUsid(
          String value) {
        copyOnWrite();
        instance.setUsid(value);
        return this;
      }
      /**
       * <code>optional string usid = 5;</code>
       */
      public Builder clearUsid() {
        copyOnWrite();
        instance.clearUsid();
        return this;
      }
      /**
       * <code>optional string usid = 5;</code>
       */
      public Builder setUsidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUsidBytes(value);
        return this;
      }

      /**
       * <code>required int32 ot = 6;</code>
       */
      public boolean hasOt() {
        return instance.hasOt();
      }
      /**
       * <code>required int32 ot = 6;</code>
       */
      public int getOt() {
        return instance.getOt();
      }
      /**
       * <code>required int32 ot = 6;</code>
       */
      public Builder setOt(int value) {
        // Any int, 0 included, marks ot present; setOt(0) and an unset ot both read back as 0
        // through getOt, and only hasOt differs.
        copyOnWrite();
        instance.setOt(value);
        return this;
      }
      /**
       * <code>required int32 ot = 6;</code>
       */
      public Builder clearOt() {
        // After this, hasOt is false and build() fails until setOt is called again, because ot is
        // required.
        copyOnWrite();
        instance.clearOt();
        return this;
      }

      /**
       * <code>required string an = 7;</code>
       */
      public boolean hasAn() {
        return instance.hasAn();
      }
      /**
       * <code>required string an = 7;</code>
       */
      public String getAn() {
        return instance.getAn();
      }
      /**
       * <code>required string an = 7;</code>
       */
      public com.google.protobuf.ByteString
          getAnBytes() {
        return instance.getAnBytes();
      }
      /**
       * <code>required string an = 7;</code>
       */
      public Builder setAn(
          String value) {
        // an is the last of the four required fields; once v, cn and ot are also set, build()
        // succeeds whatever the optional fields hold.
        copyOnWrite();
        instance.setAn(value);
        return this;
      }
      /**
       * <code>required string an = 7;</code>
       */
      public Builder clearAn() {
        copyOnWrite();
        instance.clearAn();
        return this;
      }
      /**
       * <code>required string an = 7;</code>
       */
      public Builder setAnBytes(
          com.google.protobuf.ByteString value) {
        // Like the other Bytes setters, a null ByteString throws NullPointerException before
        // anything changes.
        copyOnWrite();
        instance.setAnBytes(value);
        return this;
      }

      /**
       * <code>optional string p = 8;</code>
       */
      public boolean hasP() {
        return instance.hasP();
      }
      /**
       * <code>optional string p = 8;</code>
       */
      public String getP() {
        return instance.getP();
      }
      /**
       * <code>optional string p = 8;</code>
       */
      public com.google.protobuf.ByteString
          getPBytes() {
        return instance.getPBytes();
      }
      /**
       * <code>optional string p = 8;</code>
       */
      public Builder setP(
          String value) {
        copyOnWrite();
        instance.setP(value);
        return this;
      }
      /**
       * <code>optional string p = 8;</code>
       */
      public Builder clearP() {
        copyOnWrite();
        instance.clearP();
        return this;
      }
      /**
       * <code>optional string p = 8;</code>
       */
      public Builder setPBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPBytes(value);
        return this;
      }

      /**
       * <code>optional string city = 9;</code>
       */
      public boolean hasCity() {
        return instance.hasCity();
      }
      /**
       * <code>optional string city = 9;</code>
       */
      public String getCity() {
        return instance.getCity();
      }
      /**
       * <code>optional string city = 9;</code>
       */
      public com.google.protobuf.ByteString
          getCityBytes() {
        return instance.getCityBytes();
      }
      /**
       * <code>optional string city = 9;</code>
       */
      public Builder setCity(
          String value) {
        copyOnWrite();
        instance.setCity(value);
        return this;
      }
      /**
       * <code>optional string city = 9;</code>
       */
      public Builder clearCity() {
        copyOnWrite();
        instance.clearCity();
        return this;
      }
      /**
       * <code>optional string city = 9;</code>
       */
      public Builder setCityBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCityBytes(value);
        return this;
      }

      /**
       * <code>optional string lcc = 10;</code>
       */
      public boolean hasLcc() {
        return instance.hasLcc();
      }
      /**
       * <code>optional string lcc = 10;</code>
       */
      public String getLcc() {
        return instance.getLcc();
      }
      /**
       * <code>optional string lcc = 10;</code>
       */
      public com.google.protobuf.ByteString
          getLccBytes() {
        return instance.getLccBytes();
      }
      /**
       * <code>optional string lcc = 10;</code>
       */
      public Builder setLcc(
          String value) {
        copyOnWrite();
        instance.setLcc(value);
        return this;
      }
      /**
       * <code>optional string lcc = 10;</code>
       */
      public Builder clearLcc() {
        copyOnWrite();
        instance.clearLcc();
        return this;
      }
      /**
       * <code>optional string lcc = 10;</code>
       */
      public Builder setLccBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLccBytes(value);
        return this;
      }

      /**
       * <code>optional string lp = 11;</code>
       */
      public boolean hasLp() {
        return instance.hasLp();
      }
      /**
       * <code>optional string lp = 11;</code>
       */
      public String getLp() {
        return instance.getLp();
      }
      /**
       * <code>optional string lp = 11;</code>
       */
      public com.google.protobuf.ByteString
          getLpBytes() {
        return instance.getLpBytes();
      }
      /**
       * <code>optional string lp = 11;</code>
       */
      public Builder setLp(
          String value) {
        copyOnWrite();
        instance.setLp(value);
        return this;
      }
      /**
       * <code>optional string lp = 11;</code>
       */
      public Builder clearLp() {
        copyOnWrite();
        instance.clearLp();
        return this;
      }
      /**
       * <code>optional string lp = 11;</code>
       */
      public Builder setLpBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLpBytes(value);
        return this;
      }

      /**
       * <code>optional string lcity = 12;</code>
       */
      public boolean hasLcity() {
        return instance.hasLcity();
      }
      /**
       * <code>optional string lcity = 12;</code>
       */
      public String getLcity() {
        return instance.getLcity();
      }
      /**
       * <code>optional string lcity = 12;</code>
       */
      public com.google.protobuf.ByteString
          getLcityBytes() {
        return instance.getLcityBytes();
      }
      /**
       * <code>optional string lcity = 12;</code>
       */
      public Builder setLcity(
          String value) {
        copyOnWrite();
        instance.setLcity(value);
        return this;
      }
      /**
       * <code>optional string lcity = 12;</code>
       */
      public Builder clearLcity() {
        copyOnWrite();
        instance.clearLcity();
        return this;
      }
      /**
       * <code>optional string lcity = 12;</code>
       */
      public Builder setLcityBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLcityBytes(value);
        return this;
      }

      /**
       * <code>optional string scene = 13;</code>
       */
      public boolean hasScene() {
        return instance.hasScene();
      }
      /**
       * <code>optional string scene = 13;</code>
       */
      public String getScene() {
        return instance.getScene();
      }
      /**
       * <code>optional string scene = 13;</code>
       */
      public com.google.protobuf.ByteString
          getSceneBytes() {
        return instance.getSceneBytes();
      }
      /**
       * <code>optional string scene = 13;</code>
       */
      public Builder setScene(
          String value) {
        // Setting scene adds 1 tag byte, a length byte and the text's UTF-8 bytes to the
        // serialized size, e.g. 5 bytes for "abc".
        copyOnWrite();
        instance.setScene(value);
        return this;
      }
      /**
       * <code>optional string scene = 13;</code>
       */
      public Builder clearScene() {
        copyOnWrite();
        instance.clearScene();
        return this;
      }
      /**
       * <code>optional string scene = 13;</code>
       */
      public Builder setSceneBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSceneBytes(value);
        return this;
      }
    }
    /**
     * Single entry point the lite runtime calls for creation, validation, immutability, builders,
     * merging, parsing, defaults and the parser; arg0 and arg1 mean different things in each case,
     * and an unlisted case throws UnsupportedOperationException.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A blank message with empty strings and no presence bits; the runtime then fills it by
          // parsing or merging.
          return new ApiBaseRequest();
        }
        case IS_INITIALIZED: {
          // Fast path: a cached 1 returns DEFAULT_INSTANCE, where any non-null result means
          // initialized, and a cached 0 returns null.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether to store the outcome; when false the check is repeated on every call
          // and the cache stays at -1.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Required fields are checked in field order v, cn, ot, an, and the first missing one
          // ends the check; with v and an set but cn missing, the second test returns null.
          if (!hasV()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasCn()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasOt()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasAn()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Reached only when all four required presence bits are set; optional fields play no
          // part.
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: the fields are Strings and an int, with no nested messages or lists
          // to lock down.
          return null;
        }
        case NEW_BUILDER: {
          // Used by toBuilder, and so by both newBuilder methods.
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor and arg1 the other message; each field is passed with both
          // presence flags and the visitor's result becomes the new value, so the same code serves
          // merging and the runtime's other visitors.
          Visitor visitor = (Visitor) arg0;
          ApiBaseRequest other = (ApiBaseRequest) arg1;
          v_ = visitor.visitString(
              hasV(), v_,
              other.hasV(), other.v_);
          cn_ = visitor.visitString(
              hasCn(), cn_,
              other.hasCn(), other.cn_);
          ui_ = visitor.visitString(
              hasUi(), ui_,
              other.hasUi(), other.ui_);
          di_ = visitor.visitString(
              hasDi(), di_,
              other.hasDi(), other.di_);
          usid_ = visitor.visitString(
              hasUsid(), usid_,
              other.hasUsid(), other.usid_);
          // ot goes through visitInt because it is the only non-string field.
          ot_ = visitor.visitInt(
              hasOt(), ot_,
              other.hasOt(), other.ot_);
          an_ = visitor.visitString(
              hasAn(), an_,
              other.hasAn(), other.an_);
          p_ = visitor.visitString(
              hasP(), p_,
              other.hasP(), other.p_);
          city_ = visitor.visitString(
              hasCity(), city_,
              other.hasCity(), other.city_);
          lcc_ = visitor.visitString(
              hasLcc(), lcc_,
              other.hasLcc(), other.lcc_);
          lp_ = visitor.visitString(
              hasLp(), lp_,
              other.hasLp(), other.lp_);
          lcity_ = visitor.visitString(
              hasLcity(), lcity_,
              other.hasLcity(), other.lcity_);
          scene_ = visitor.visitString(
              hasScene(), scene_,
              other.hasScene(), other.scene_);
          // Presence bits are combined only when merging; this = 0x1 (v) and other = 0x40 (an)
          // give 0x41. Any other visitor leaves bitField0_ as it was.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // arg0 is the input stream and arg1 the extension registry; this case reads fields
          // without consulting the registry.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            // Loops over tags until the end of input, where readTag gives 0, or until
            // parseUnknownField returns false.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 at the end of the stream or at the limit of an enclosing
                // length-delimited section.
                case 0:
                  done = true;
                  break;
                // Unrecognized tags, including a known field number with an unexpected wire type,
                // go to unknownFields. The default label comes first, but a Java switch still
                // picks the matching explicit case regardless of order.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2. If a field appears more than once in the
                // stream, the later read overwrites the earlier value.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  v_ = s;
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  cn_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  ui_ = s;
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  di_ = s;
                  break;
                }
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 0x00000010;
                  usid_ = s;
                  break;
                }
                // Tag 48 is field 6 with wire type 0; the bit is set before the read, and the
                // value is the varint kept to 32 bits.
                case 48: {
                  bitField0_ |= 0x00000020;
                  ot_ = input.readInt32();
                  break;
                }
                case 58: {
                  String s = input.readString();
                  bitField0_ |= 0x00000040;
                  an_ = s;
                  break;
                }
                case 66: {
                  String s = input.readString();
                  bitField0_ |= 0x00000080;
                  p_ = s;
                  break;
                }
                case 74: {
                  String s = input.readString();
                  bitField0_ |= 0x00000100;
                  city_ = s;
                  break;
                }
                case 82: {
                  String s = input.readString();
                  bitField0_ |= 0x00000200;
                  lcc_ = s;
                  break;
                }
                case 90: {
                  String s = input.readString();
                  bitField0_ |= 0x00000400;
                  lp_ = s;
                  break;
                }
                case 98: {
                  String s = input.readString();
                  bitField0_ |= 0x00000800;
                  lcity_ = s;
                  break;
                }
                // Tag 106 is field 13, the last field this switch recognizes.
                case 106: {
                  String s = input.readString();
                  bitField0_ |= 0x00001000;
                  scene_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the parse error is wrapped in
            // RuntimeException; setUnfinishedMessage attaches the partly filled message so callers
            // can see what was read.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are first turned into InvalidProtocolBufferException with the
            // same message text, so callers find one exception type inside the wrapper.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM, which has no break or return, so
        // a finished parse returns DEFAULT_INSTANCE; the parsed data is in the instance the stream
        // was merged into.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the first read skips the lock, and the second read under the
          // class lock lets only one thread create the parser; because PARSER is volatile, other
          // threads see it fully built.
          if (PARSER == null) {    synchronized (ApiBaseRequest.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ApiBaseRequest>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value the switch does not handle.
      throw new UnsupportedOperationException();
    }

    /**
     * Created once when the class loads; parsing, builders and every clear method take their
     * starting values from it.
     */
    private static final ApiBaseRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ApiBaseRequest();
      // Dispatches MAKE_IMMUTABLE, which has nothing to freeze for this message's plain fields.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the shared instance with no field present; it fails the required check, so it is not
     * a complete request by itself.
     */
    public static ApiBaseRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until the first GET_PARSER call, either through parser() or getParserForType,
     * creates it.
     */
    private static volatile com.google.protobuf.Parser<ApiBaseRequest> PARSER;

    public static com.google.protobuf.Parser<ApiBaseRequest> parser() {
      // getParserForType dispatches GET_PARSER, so the first call here creates the shared parser
      // and later calls return the same one.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
