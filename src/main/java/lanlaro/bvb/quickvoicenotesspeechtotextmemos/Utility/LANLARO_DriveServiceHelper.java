package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the Drive calls of the backup page on a background thread, as Tasks, on the files of the
 * app's own app-data folder.
 */
public class LANLARO_DriveServiceHelper {

    private static final String FOLDER = "appDataFolder";
    private static final String ZIP = "application/zip";
    private static LANLARO_DriveServiceHelper instance;

    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private Drive mDriveService;

    /**
     * One helper for the app; each call hands it the client of the account signed in now.
     */
    public static synchronized LANLARO_DriveServiceHelper getInstance(Context cn, Drive driveService) {
        if (instance == null) {
            instance = new LANLARO_DriveServiceHelper();
        }
        instance.mDriveService = driveService;
        return instance;
    }

    public Task<FileList> queryFiles() {
        return Tasks.call(mExecutor, () -> mDriveService.files().list()
                .setSpaces(FOLDER)
                .setFields("files(id, name, modifiedTime)")
                .execute());
    }

    public Task<InputStream> readFileIn(String fileId) {
        return Tasks.call(mExecutor, () -> mDriveService.files().get(fileId).executeMediaAsInputStream());
    }

    /**
     * Creates the file in the app-data folder and gives its new id.
     */
    public Task<String> uploadFile(Context cn, java.io.File file) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File().setName(file.getName()).setParents(Collections.singletonList(FOLDER));
            return mDriveService.files().create(metadata, new FileContent(ZIP, file))
                    .setFields("id")
                    .execute().getId();
        });
    }

    /**
     * Replaces the content of the file with this id, which it keeps.
     */
    public Task<String> updateFile(String fileId, java.io.File file) {
        return Tasks.call(mExecutor, () -> mDriveService.files().update(fileId, null, new FileContent(ZIP, file))
                .execute().getId());
    }
}
