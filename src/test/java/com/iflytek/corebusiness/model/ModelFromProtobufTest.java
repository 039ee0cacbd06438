package com.iflytek.corebusiness.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.ColumnResProtobuf;
import com.iflytek.kuyin.service.entity.CommentProtobuf;
import com.iflytek.kuyin.service.entity.CopyrightInfoProtobuf;
import com.iflytek.kuyin.service.entity.IconProtobuf;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.basefunction.file.FolderMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModelFromProtobufTest {

    /**
     * HOT is a type-1 icon and TEXT a type-2 icon with a background colour, so the tag lookups
     * below have one icon they skip and one they return.
     */
    private static final IconProtobuf.Icon HOT = IconProtobuf.Icon.newBuilder().setTp(1).setCnt("hot").build();
    private static final IconProtobuf.Icon TEXT = IconProtobuf.Icon.newBuilder().setTp(2).setCnt("原创").setBgc("#ff0000").build();

    /** CORE-J21: server entities become the UI models, with their tags, words, rights and download place. */
    @Test
    public void entitiesBecomeModels() throws Exception {
        // FolderMgr must be set up before getDestFileSavePath can give a folder.
        FolderMgr.getInstance().init(RuntimeEnvironment.getApplication());
        RingResItem ring = new RingResItem(RingSimpleProtobuf.RingSimple.newBuilder().setId("r1").setTitle("Rain")
                .setSinger("Ann").setUrl("http://127.0.0.1/a/r1.mp3").setDuration("65").setRingtype("2")
                .addCrs(CopyrightInfoProtobuf.CopyrightInfo.newBuilder().setTp(1))
                .addCrs(CopyrightInfoProtobuf.CopyrightInfo.newBuilder().setTp(3))
                .addIcs(HOT).addHlws(RecommendWordProtobuf.RecommendWord.newBuilder().setW("Ra")).build(), 2, "tc");
        assertEquals("2|4", ring.getEvtRingType());
        assertTrue(ring.ringIcons.get(0).isHot());
        assertEquals("Ra", ring.hlws.get(0).w);
        assertEquals(2, ring.pageNo);
        assertFalse(ring.needCharge());
        // The save name is title-singer plus the url's .mp3 extension, giving Rain-Ann.mp3.
        assertEquals("Rain-Ann.mp3", ring.getDestFileSaveName());
        assertFalse(ring.hasDownloaded());
        // Creating that file in the save folder is enough for a second ring with the same title,
        // singer and url to report hasDownloaded, even without an id.
        assertTrue(new File(ring.getDestFileSavePath(), "Rain-Ann.mp3").createNewFile());
        assertTrue(new RingResItem(RingSimpleProtobuf.RingSimple.newBuilder().setTitle("Rain").setSinger("Ann")
                .setUrl("http://127.0.0.1/a/r1.mp3").build(), 0, null).hasDownloaded());

        // The user id fills mv.user.usid, src 6 counts as a user-uploaded video, and a collect
        // count of -3 comes out as 0.
        MVSimple mv = new MVSimple(MVSimpleProtobuf.MVSimple.newBuilder().setId("m1").setUserid("u1").setSrc(6)
                .setCollect(-3).addIcons(HOT).addIcons(TEXT).build());
        assertEquals("u1", mv.user.usid);
        // The first valid tag skips HOT and returns TEXT, and its #ff0000 background gets full
        // alpha, giving 0xffff0000.
        assertEquals("原创", mv.getFirstValidTag().content);
        assertEquals(0xffff0000, mv.getFirstValidTag().getBgColorVal());
        assertTrue(mv.isUserUploadVideoType());
        assertEquals(0, mv.collect);
        assertFalse(mv.isMineDiy());

        // mvvip 1 marks an MV VIP only, not a ring VIP, and a comment without icons has no first
        // tag.
        Commentary comment = new Commentary(CommentProtobuf.Comment.newBuilder().setId("c1").setMvvip(1).build());
        assertTrue(comment.isMvVipUser());
        assertFalse(comment.isRingVipUser());
        assertNull(comment.getFirstValidTag());

        // Child columns are converted too, and the first text tag again comes from TEXT.
        ColRes col = new ColRes(ColumnResProtobuf.ColumnRes.newBuilder()
                .setId("c").setNm("彩铃").addCols(ColumnResProtobuf.ColumnRes.newBuilder().setId("c2")).addIcs(TEXT).build());
        assertEquals("c2", col.cols.get(0).id);
        assertEquals("原创", col.getFirstTextTag().content);
        assertTrue(col.isInvalidForHuaweiPay());
    }
}
