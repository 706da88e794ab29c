package com.selvevik.raven.app;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.raven.database2.GroupDao;
import com.selvevik.raven.database2.MessageStatusTable;
import com.selvevik.raven.database2.MessageTable;
import com.selvevik.raven.database2.ParticipantDao;
import com.selvevik.raven.database2.PhoneNormalizationTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Robolectric host only: Robolectric uses this class in place of MessengerApplication. Fresco runs
 * without its native code, which the host lacks. Robolectric starts each test with a new
 * application in the same JVM, so the singletons a new process would start without (the
 * database helper and its statements, the local broadcast manager, the file provider's folders
 * read from an earlier test's data dir) are dropped first.
 */
public class TestMessengerApplication extends MessengerApplication {
    @Override
    public void onCreate() {
        resetStatics(DatabaseHelper.class, ContactsDao.class, GroupDao.class, MessageTable.class, ParticipantDao.class,
                MessageStatusTable.class, PhoneNormalizationTable.class, LocalBroadcastManager.class);
        clearStaticMap(FileProvider.class, "sCache");
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }

    static void resetStatics(Class<?>... types) {
        try {
            for (Class<?> type : types) {
                for (Field field : type.getDeclaredFields()) {
                    // instances and statements only; a lock object (LocalBroadcastManager.mLock) stays
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() != Object.class && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void clearStaticMap(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
