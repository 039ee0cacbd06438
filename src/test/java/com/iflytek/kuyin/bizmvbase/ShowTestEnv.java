package com.iflytek.kuyin.bizmvbase;

import android.app.Application;
import android.content.Intent;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.services.PhoneNumberLocManager;
import com.iflytek.kuyin.bizmvbase.update.PhoneShowDownloadManager;
import com.iflytek.kuyin.bizmvbase.update.task.PhoneShowUpdateManager;
import com.iflytek.lib.basefunction.file.FolderMgr;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

/** Fresh call-show state for each test: the singletons of the app's data are bound to this test's application. */
public class ShowTestEnv {

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app, "88", "app", app.getPackageName(), "KAZ001", "release", false);
        AppConfig.mApplictaionContext = app;
        FolderMgr.getInstance().init(app);
        ReflectionHelpers.setStaticField(PhoneNumberLocManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PhoneShowDBHelper.class, "instance", null);
        // No download or update task of an earlier test (against its stopped stand-in) carries over.
        ReflectionHelpers.setStaticField(PhoneShowDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PhoneShowUpdateManager.class, "instance", null);
        // Already initialised: init only binds the context, without the background start-up thread.
        ReflectionHelpers.setStaticField(PhoneShowAPI.class, "isInited", true);
        PhoneShowAPI.init(app, 0);
        return app;
    }

    /**
     * The next service started for cls with action (null: none): the app's start also starts the call show
     * service (PhoneShowAPI's first init, on its own thread), and that start may come first.
     */
    public static Intent nextStartedService(Application app, Class<?> cls, String action) {
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null
                && !(cls.getName().equals(intent.getComponent().getClassName()) && Objects.equals(action, intent.getAction()))) {
            // another service start
        }
        return intent;
    }

    /** A video show saved in phone_show, with its file on disk. */
    public static MvDetail videoShow(String id) throws Exception {
        MvDetail show = new MvDetail();
        show.id = id;
        show.srcType = MvDetail.SRC_TYPE_VIDEO;
        show.url = "http://127.0.0.1/" + id + ".mp4";
        try (FileOutputStream out = new FileOutputStream(new File(show.getVideoPath()))) {
            out.write(new byte[1024]);
        }
        PhoneShowDBHelper.getInstance(RuntimeEnvironment.getApplication()).savePhoneShow(show);
        return show;
    }
}
