/*
 * Defines a lite protocol-buffer message for a query result with two required strings, retcode and
 * retdesc, and two optional strings, tc and pno. Each field is held as a Java String plus one
 * presence bit in bitField0_, and each setter, clear method and parse step updates both together.
 * Callers read through the message and change values only through Builder, which calls copyOnWrite
 * and then runs the message's private setters on its working instance. Serializing, sizing,
 * parsing, merging and the required-field check all key off the same presence bits, and the base
 * library reaches most of these through dynamicMethod.
 */
package com.iflytek.kuyin.service.entity;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * 查询手机号Token接口返回数据
 */
public final class QueryPhoneNoByTokenResponseProtobuf {
  /**
   * Private so the outer class is never instantiated; it only groups the message type, its read
   * interface and the extension hook.
   */
  private QueryPhoneNoByTokenResponseProtobuf() {
  }
  /**
   * Read-only view shared by the message and its Builder, so code can read values and check
   * presence without knowing which of the two it holds.
   */
  public interface QueryPhoneNoByTokenResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponse)
      MessageLiteOrBuilder {

    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    boolean hasRetcode();
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    String getRetcode();
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    ByteString
        getRetcodeBytes();

    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    boolean hasRetdesc();
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    String getRetdesc();
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    ByteString
        getRetdescBytes();

    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    boolean hasTc();
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    String getTc();
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    ByteString
        getTcBytes();

    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    boolean hasPno();
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    String getPno();
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    ByteString
        getPnoBytes();
  }
  /**
   * <pre>
   *查询手机号Token接口返回数据
   * </pre>
   *
   * Protobuf type {@code com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponse}
   */
  public static final class QueryPhoneNoByTokenResponse extends
      GeneratedMessageLite<
          QueryPhoneNoByTokenResponse, QueryPhoneNoByTokenResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponse)
      QueryPhoneNoByTokenResponseOrBuilder {
    /**
     * Starts every field at the empty string with no presence bits set, so getters never return
     * null even for unset fields; DEFAULT_INSTANCE is built here, and the clear methods copy these
     * empty values back from it.
     */
    private QueryPhoneNoByTokenResponse() {
      retcode_ = "";
      retdesc_ = "";
      tc_ = "";
      pno_ = "";
    }
    /**
     * Presence bits: 0x1 retcode, 0x2 retdesc, 0x4 tc, 0x8 pno. A bit is set by a setter or by
     * parsing its field and dropped only by that field's clear method, even when the value is
     * empty; e.g. setTc("") leaves bitField0_ at 0x4, and writeTo then emits field 3 with length
     * zero.
     */
    private int bitField0_;
    public static final int RETCODE_FIELD_NUMBER = 1;
    private String retcode_;
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    public boolean hasRetcode() {
      // Tests the bit rather than the string, because an explicitly set empty retcode still counts
      // as present and an unset one still reads as "".
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    public String getRetcode() {
      return retcode_;
    }
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    public ByteString
        getRetcodeBytes() {
      // Encodes the stored String to UTF-8 on each call, so each call builds a new ByteString; an
      // unset field gives an empty one.
      return ByteString.copyFromUtf8(retcode_);
    }
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    private void setRetcode(
        String value) {
      // Null is rejected before the presence bit changes, so a failed call leaves both the bit and
      // the old value as they were.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      retcode_ = value;
    }
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    private void clearRetcode() {
      // Drops only bit 0x1 and restores the default empty value; the other three fields and their
      // bits stay untouched.
      bitField0_ = (bitField0_ & ~0x00000001);
      retcode_ = getDefaultInstance().getRetcode();
    }
    /**
     * <pre>
     *返回错误码
     * </pre>
     *
     * <code>required string retcode = 1;</code>
     */
    private void setRetcodeBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      // Decodes the bytes as UTF-8 when storing; only the decoded String is kept, so
      // getRetcodeBytes re-encodes it on every read.
      retcode_ = value.toStringUtf8();
    }

    public static final int RETDESC_FIELD_NUMBER = 2;
    private String retdesc_;
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    public boolean hasRetdesc() {
      // Uses bit 0x2; as with retcode, presence is independent of whether the text is empty.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    public String getRetdesc() {
      return retdesc_;
    }
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    public ByteString
        getRetdescBytes() {
      return ByteString.copyFromUtf8(retdesc_);
    }
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    private void setRetdesc(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      retdesc_ = value;
    }
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    private void clearRetdesc() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restoring from the default instance puts back "", so getRetdesc after clearing returns an
      // empty string, never null.
      retdesc_ = getDefaultInstance().getRetdesc();
    }
    /**
     * <pre>
     *返回信息
     * </pre>
     *
     * <code>required string retdesc = 2;</code>
     */
    private void setRetdescBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      retdesc_ = value.toStringUtf8();
    }

    public static final int TC_FIELD_NUMBER = 3;
    private String tc_;
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    public boolean hasTc() {
      // tc uses bit 0x4; being optional, its absence never blocks the required-field check.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    public String getTc() {
      return tc_;
    }
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    public ByteString
        getTcBytes() {
      return ByteString.copyFromUtf8(tc_);
    }
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    private void setTc(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      tc_ = value;
    }
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    private void clearTc() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Dropping bit 0x4 makes writeTo and getSerializedSize skip field 3 entirely.
      tc_ = getDefaultInstance().getTc();
    }
    /**
     * <pre>
     *token,业务方用于交换手机号的令牌，用户后续请求
     * </pre>
     *
     * <code>optional string tc = 3;</code>
     */
    private void setTcBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      tc_ = value.toStringUtf8();
    }

    public static final int PNO_FIELD_NUMBER = 4;
    private String pno_;
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    public boolean hasPno() {
      // pno uses bit 0x8, the highest of the four bits in use.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    public String getPno() {
      return pno_;
    }
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    public ByteString
        getPnoBytes() {
      return ByteString.copyFromUtf8(pno_);
    }
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    private void setPno(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      pno_ = value;
    }
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    private void clearPno() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Dropping bit 0x8 makes writeTo and getSerializedSize skip field 4 entirely.
      pno_ = getDefaultInstance().getPno();
    }
    /**
     * <pre>
     *引用可以使用的电话号码
     * </pre>
     *
     * <code>optional string pno = 4;</code>
     */
    private void setPnoBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      pno_ = value.toStringUtf8();
    }

    /**
     * Writes only fields whose presence bit is set, in ascending field-number order, then any
     * unknown fields kept from parsing; an unset optional field produces no bytes, while a set
     * empty one still produces its tag and a zero length.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getRetcode());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getRetdesc());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getTc());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getPno());
      }
      // Re-emits fields read from input that this message has no case for, so parsing and then
      // writing keeps them.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 marks a size not yet computed; once a value is cached it is returned straight away
      // without looking at the fields again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Each present field adds computeStringSize, a one-byte tag plus a varint length plus the
      // UTF-8 bytes; e.g. retcode "0000" alone gives 1 + 1 + 4 = 6 bytes.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeStringSize(1, getRetcode());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeStringSize(2, getRetdesc());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeStringSize(3, getTc());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeStringSize(4, getPno());
      }
      size += unknownFields.getSerializedSize();
      // Stored so later calls of this method skip the field walk.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands the default instance to the base class, which fills a new
     * instance through the MERGE_FROM_STREAM case and throws InvalidProtocolBufferException if
     * retcode or retdesc is missing.
     */
    public static QueryPhoneNoByTokenResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QueryPhoneNoByTokenResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QueryPhoneNoByTokenResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QueryPhoneNoByTokenResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QueryPhoneNoByTokenResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QueryPhoneNoByTokenResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow each other in one stream.
     */
    public static QueryPhoneNoByTokenResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QueryPhoneNoByTokenResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QueryPhoneNoByTokenResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QueryPhoneNoByTokenResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts from the frozen default; its first change copies it, so the shared
     * default is never altered.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype through the VISIT case, so only fields present on the prototype are
     * copied, together with their presence bits.
     */
    public static Builder newBuilder(QueryPhoneNoByTokenResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *查询手机号Token接口返回数据
     * </pre>
     *
     * Protobuf type {@code com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponse}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          QueryPhoneNoByTokenResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponse)
        QueryPhoneNoByTokenResponseOrBuilder {
      // Construct using com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponseProtobuf.QueryPhoneNoByTokenResponse.newBuilder()
      private Builder() {
        // The working instance begins as DEFAULT_INSTANCE; copyOnWrite replaces it with a private
        // mutable copy before the first write.
        super(DEFAULT_INSTANCE);
      }
      @Override
      public boolean hasRetcode() {
        return instance.hasRetcode();
      }
      /**
       * <pre>
       *返回错误码
       * </pre>
       *
       * <code>required string retcode = 1;</code>
       */
      @Override
      public String getRetcode() {
        return instance.getRetcode();
      }
      /**
       * <pre>
       *返回错误码
       * </pre>
       *
       * <code>required string retcode = 1;</code>
       */
      @Override
      public ByteString
          getRetcodeBytes() {
        return instance.getRetcodeBytes();
      }
      /**
       * <pre>
       *返回错误码
       * </pre>
       *
       * <code>required string retcode = 1;</code>
       */
      public Builder setRetcode(
          String value) {
        // copyOnWrite must come first: without it the private setter would write into an instance
        // that may still be the shared default or a message already handed out by build().
        copyOnWrite();
        instance.setRetcode(value);
        return this;
      }
      /**
       * <pre>
       *返回错误码
       * </pre>
       *
       * <code>required string retcode = 1;</code>
       */
      public Builder clearRetcode() {
        // After this, hasRetcode is false and build() refuses the message until retcode is set
        // again, since it is required.
        copyOnWrite();
        instance.clearRetcode();
        return this;
      }
      /**
       * <pre>
       *返回错误码
       * </pre>
       *
       * <code>required string retcode = 1;</code>
       */
      public Builder setRetcodeBytes(
          ByteString value) {
        // Copies first, then stores the bytes UTF-8-decoded; a null argument throws
        // NullPointerException before any field changes.
        copyOnWrite();
        instance.setRetcodeBytes(value);
        return this;
      }

      @Override
      public boolean hasRetdesc() {
        return instance.hasRetdesc();
      }
      /**
       * <pre>
       *返回信息
       * </pre>
       *
       * <code>required string retdesc = 2;</code>
       */
      @Override
      public String getRetdesc() {
        return instance.getRetdesc();
      }
      /**
       * <pre>
       *返回信息
       * </pre>
       *
       * <code>required string retdesc = 2;</code>
       */
      @Override
      public ByteString
          getRetdescBytes() {
        return instance.getRetdescBytes();
      }
      /**
       * <pre>
       *返回信息
       * </pre>
       *
       * <code>required string retdesc = 2;</code>
       */
      public Builder setRetdesc(
          String value) {
        copyOnWrite();
        instance.setRetdesc(value);
        return this;
      }
      /**
       * <pre>
       *返回信息
       * </pre>
       *
       * <code>required string retdesc = 2;</code>
       */
      public Builder clearRetdesc() {
        // Clearing retdesc likewise makes build() fail until it is set again, because retdesc is
        // required too.
        copyOnWrite();
        instance.clearRetdesc();
        return this;
      }
      /**
       * <pre>
       *返回信息
       * </pre>
       *
       * <code>required string retdesc = 2;</code>
       */
      public Builder setRetdescBytes(
          ByteString value) {
        copyOnWrite();
        instance.setRetdescBytes(value);
        return this;
      }

      @Override
      public boolean hasTc() {
        return instance.hasTc();
      }
      /**
       * <pre>
       *token,业务方用于交换手机号的令牌，用户后续请求
       * </pre>
       *
       * <code>optional string tc = 3;</code>
       */
      @Override
      public String getTc() {
        return instance.getTc();
      }
      /**
       * <pre>
       *token,业务方用于交换手机号的令牌，用户后续请求
       * </pre>
       *
       * <code>optional string tc = 3;</code>
       */
      @Override
      public ByteString
          getTcBytes() {
        return instance.getTcBytes();
      }
      /**
       * <pre>
       *token,业务方用于交换手机号的令牌，用户后续请求
       * </pre>
       *
       * <code>optional string tc = 3;</code>
       */
      public Builder setTc(
          String value) {
        copyOnWrite();
        instance.setTc(value);
        return this;
      }
      /**
       * <pre>
       *token,业务方用于交换手机号的令牌，用户后续请求
       * </pre>
       *
       * <code>optional string tc = 3;</code>
       */
      public Builder clearTc() {
        // tc is optional, so clearing it still leaves a buildable message that simply omits field
        // 3.
        copyOnWrite();
        instance.clearTc();
        return this;
      }
      /**
       * <pre>
       *token,业务方用于交换手机号的令牌，用户后续请求
       * </pre>
       *
       * <code>optional string tc = 3;</code>
       */
      public Builder setTcBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTcBytes(value);
        return this;
      }

      @Override
      public boolean hasPno() {
        return instance.hasPno();
      }
      /**
       * <pre>
       *引用可以使用的电话号码
       * </pre>
       *
       * <code>optional string pno = 4;</code>
       */
      @Override
      public String getPno() {
        return instance.getPno();
      }
      /**
       * <pre>
       *引用可以使用的电话号码
       * </pre>
       *
       * <code>optional string pno = 4;</code>
       */
      @Override
      public ByteString
          getPnoBytes() {
        return instance.getPnoBytes();
      }
      /**
       * <pre>
       *引用可以使用的电话号码
       * </pre>
       *
       * <code>optional string pno = 4;</code>
       */
      public Builder setPno(
          String value) {
        copyOnWrite();
        instance.setPno(value);
        return this;
      }
      /**
       * <pre>
       *引用可以使用的电话号码
       * </pre>
       *
       * <code>optional string pno = 4;</code>
       */
      public Builder clearPno() {
        // pno is optional, so clearing it still leaves a buildable message that omits field 4.
        copyOnWrite();
        instance.clearPno();
        return this;
      }
      /**
       * <pre>
       *引用可以使用的电话号码
       * </pre>
       *
       * <code>optional string pno = 4;</code>
       */
      public Builder setPnoBytes(
          ByteString value) {
        copyOnWrite();
        instance.setPnoBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponse)
    }
    /**
     * Single entry point the base library uses for creating instances, the required-field check,
     * merging, parsing and looking up the default and the parser; the MethodToInvoke value picks
     * the branch and decides what arg0 and arg1 mean.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QueryPhoneNoByTokenResponse();
        }
        case IS_INITIALIZED: {
          // memoizedIsInitialized is -1 until checked, 1 once known complete and 0 once known
          // incomplete; a non-null return means initialized, null means not.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 decides whether the answer is cached in memoizedIsInitialized; when false the
          // check runs again next time.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Only the two required fields are checked; e.g. retcode set but retdesc unset returns
          // null here whatever tc and pno hold.
          if (!hasRetcode()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (!hasRetdesc()) {
            if (shouldMemoize) memoizedIsInitialized = 0;
            return null;
          }
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        // All fields are Strings, which are already immutable, so there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // arg1 is the other message, and the visitor picks each field's value from both values and
        // both presence flags; for a merge, a field present on other replaces this one's value.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QueryPhoneNoByTokenResponse other = (QueryPhoneNoByTokenResponse) arg1;
          retcode_ = visitor.visitString(hasRetcode(), retcode_,
              other.hasRetcode(), other.retcode_);
          retdesc_ = visitor.visitString(hasRetdesc(), retdesc_,
              other.hasRetdesc(), other.retdesc_);
          tc_ = visitor.visitString(hasTc(), tc_,
              other.hasTc(), other.tc_);
          pno_ = visitor.visitString(hasPno(), pno_,
              other.hasPno(), other.pno_);
          // Only a merge ORs in other's presence bits, so a field present on either side stays
          // present; other visitors leave the bits alone.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tag after tag until the input ends, storing each known field and setting its bit;
        // a field that appears twice keeps the last value read.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag is (field number << 3) | wire type, and 0 means no more tags are left.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Unknown tags are kept in unknownFields; parseUnknownField returns false on an
                // end-group tag, which ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 10 = (1 << 3) | 2: field 1 with the length-delimited wire type, i.e. retcode.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  retcode_ = s;
                  break;
                }
                // 18 = (2 << 3) | 2: field 2, retdesc.
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  retdesc_ = s;
                  break;
                }
                // 26 = (3 << 3) | 2: field 3, tc.
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  tc_ = s;
                  break;
                }
                // 34 = (4 << 3) | 2: field 4, pno.
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  pno_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped in RuntimeException with this partly filled message attached, because
              // dynamicMethod declares no checked exceptions; the base parser unwraps it again.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // A plain IOException becomes an InvalidProtocolBufferException with the same text,
              // so both kinds of failure leave by the same path.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // MERGE_FROM_STREAM has no break, so once its loop ends control falls into this case and
        // returns DEFAULT_INSTANCE, while the parsed values stay in this instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Built lazily under the class lock with a second null check inside, so concurrent first
          // calls share one parser; PARSER is volatile so the unlocked first check sees a fully
          // built object.
          if (PARSER == null) {    synchronized (QueryPhoneNoByTokenResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // Any other operation is unsupported for this message.
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }
    /**
     * Starts at -1, meaning the required-field check has not run yet.
     */
    private byte memoizedIsInitialized = -1;

    // @@protoc_insertion_point(class_scope:com.iflytek.kuyin.service.entity.QueryPhoneNoByTokenResponse)
    private static final QueryPhoneNoByTokenResponse DEFAULT_INSTANCE;
    static {
      // Built once at class load and frozen; clear methods and new builders take their empty
      // strings from it.
      DEFAULT_INSTANCE = new QueryPhoneNoByTokenResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * All four has methods on this instance return false and all four getters return "".
     */
    public static QueryPhoneNoByTokenResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<QueryPhoneNoByTokenResponse> PARSER;

    /**
     * getParserForType reaches the GET_PARSER case, so this returns the lazily built shared
     * parser.
     */
    public static Parser<QueryPhoneNoByTokenResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * The body is empty: no extensions are declared for these messages, so the registry is left as
   * it is.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
