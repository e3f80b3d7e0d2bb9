/*
 * Runs the screen that backs up and restores the app's database as a zip archive, either in a
 * local folder or in the Google Drive app-data folder. The sign-in button's tag (1 signed in, 0
 * not), set only by initializeDriveClient, gates the two Drive buttons, and that method also
 * creates the Drive helper they use. Every export zips the database's main file plus its extra
 * files. Every restore path (picked file path, content URI or Drive download) ends in a
 * restoreBackup overload, which unzips into a temp folder, swaps the database files and restarts
 * from the main activity.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_MainActivity;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_DriveServiceHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyConstant;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_PathUtil;

public class LANLARO_ImportExportPage extends AppCompatActivity {

    /**
     * The activity itself, passed as the Context to the helpers, toasts and dialogs below.
     */
    Context cn = LANLARO_ImportExportPage.this;

    private static final String TAG = "AAA";
    /**
     * Request codes that onActivityResult uses to tell a picked zip from a returned sign-in.
     */
    private static final int REQUEST_PICK = 10;
    private static final int REQUEST_CODE_SIGN_IN = 11;

    EditText edtbackup;
    ImageView btndexport, btndimport;
    ImageView btnexport, btnimport, btnsignin ;
    /**
     * Holds the account only when it has granted the Drive app-data scope; getLoginAcount writes
     * it as well as returning it.
     */
    private GoogleSignInAccount signInAccount;
    /**
     * Set only in the signed-in branch of initializeDriveClient, so every Drive call below checks
     * the sign-in tag first.
     */
    private LANLARO_DriveServiceHelper mDriveServiceHelper;
    TextView settime,setdef;

    LinearLayout layprogress;
    TextView setuserName;
    /**
     * Used only for its database path, name and extra-file getters, so zips and restores can find
     * the files on disk.
     */
    private LANLARO_DatabaseHelper database;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lanlaro_import_export_page);
        // Sets up the back control and the title through the shared helper before the views are
        // bound.
        LANLARO_MyUtils.setback(cn);
        LANLARO_MyUtils.settitle(cn, "Export/Import");
        loadInterstitial();
        init();
        resize();
        click();

        // The helper's connection is closed here, before any zip or restore reads or replaces the
        // database files on disk.
        try {
            database = LANLARO_DatabaseHelper.getInstance(cn);
            database.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "onCreate: db close error : " + e.getMessage());
        }

        // Default local backup name: BC_ followed by two-digit day, month, year, 12-hour hour,
        // minute and second joined by underscores. The cursor is placed at its end so the user can
        // append to it.
        String bakupname = "BC_" + LANLARO_MyUtils.gettimestring(System.currentTimeMillis(), "dd_MM_yy_hh_mm_ss");
        edtbackup.setText(bakupname);
        edtbackup.setSelection(bakupname.length());

        // initializeDriveClient must run before the tag check below, because it is what sets the
        // tag that parseInt reads. A null account leaves the tag at 0.
        signInAccount = getLoginAcount();
        initializeDriveClient(signInAccount);

        // When signed in, shows when the first file the Drive query returns was last modified, or
        // clears the label when there is none or the query fails.
        if (Integer.parseInt(btnsignin.getTag().toString()) == 1) {
            mDriveServiceHelper.queryFiles().addOnSuccessListener(new OnSuccessListener<FileList>() {
                @Override
                public void onSuccess(FileList fileList) {
                    List<File> list = fileList.getFiles();
                    if (list != null && list.size() > 0) {
                        Log.e(TAG, "onSuccess: " + list.size());
                        File file = list.get(0);
                        // getModifiedTime gives a Drive DateTime; getValue is milliseconds since
                        // the epoch, which gettimestring formats as, for example, day-month
                        // name-year hour:minute am/pm.
                        long l = file.getModifiedTime().getValue();
                        String mtime = LANLARO_MyUtils.gettimestring(l, "dd-MMM-yyyy hh:mm aa");
                        settime.setText(mtime);
                    } else {
                        settime.setText("");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    layprogress.setVisibility(View.GONE);
                    settime.setText("");
                }
            });
        }

    }

    /**
     * Returns the last signed-in account only if it granted the Drive app-data scope. An account
     * signed in without that scope counts as signed out, so the Drive buttons stay off.
     */
    public GoogleSignInAccount getLoginAcount() {

        Set<Scope> requiredScopes = new HashSet<>(1);
        requiredScopes.add(new Scope(DriveScopes.DRIVE_APPDATA));
        signInAccount = GoogleSignIn.getLastSignedInAccount(LANLARO_ImportExportPage.this);

        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            return signInAccount;
        } else {
            return null;
        }

    }

    /**
     * Wires every button. The Drive buttons act only when the sign-in tag is 1 and otherwise show
     * a sign-in hint. The local buttons need no account.
     */
    private void click() {

        btndexport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(btnsignin.getTag().toString()) == 1) {
                    driveExport();
                } else {
                    LANLARO_MyUtils.Toast(cn, "Please Sign In ");
                }
            }
        });

        btndimport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(btnsignin.getTag().toString()) == 1) {
                    driveImport();
                } else {
                    LANLARO_MyUtils.Toast(cn, "Please Sign In ");
                }

            }
        });

        btnsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same button signs in or out, depending on the tag that initializeDriveClient
                // last set.
                if (Integer.parseInt(btnsignin.getTag().toString()) == 0) {
                    signIn();
                } else {
                    Logout();
                }
                signInAccount = getLoginAcount();
            }
        });

        btnimport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickFile();

            }
        });

        btnexport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportBackup();
            }
        });

        // Swallows taps while the progress overlay is shown
        layprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Shows the progress overlay, asks Drive for the backup list and restores the first file it
     * returns. The overlay is hidden as soon as the download has been started, not when the
     * restore ends. An empty list shows a no-backup toast.
     */
    private void driveImport() {

        layprogress.setVisibility(View.VISIBLE);
        mDriveServiceHelper.queryFiles().addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList fileList) {
                List<File> list = fileList.getFiles();
                if (list != null && list.size() > 0) {
                    Log.e(TAG, "onSuccess: " + list.size());
                    File file = list.get(0);
                    restoreFile(file);
                } else {
                    Log.e(TAG, "onfetch : no data found (else part)");
                    LANLARO_MyUtils.Toast(cn, "No Backup Found");
                }
                layprogress.setVisibility(View.GONE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                layprogress.setVisibility(View.GONE);
                e.printStackTrace();
                LANLARO_MyUtils.Toast(cn, "Restore Fail");
                Log.e(TAG, "onFailure: file download fail : " + e.getMessage());
            }
        });
    }

    /**
     * Downloads a Drive file by id, writes it to mybackup.zip in the Drive temp folder, then
     * restores from that path. The helper's success callback hands over an open stream, which the
     * background thread closes.
     */
    private void restoreFile(File file) {
        String fileId = file.getId();
        mDriveServiceHelper.readFileIn(fileId).addOnSuccessListener(new OnSuccessListener<InputStream>() {
            @Override
            public void onSuccess(InputStream inputStream) {

                Log.e(TAG, "onSuccess: inputstream ");

                try {

                    final java.io.File saveBackupDriveTmpPath = LANLARO_MyConstant.getInstance().getSaveBackupDriveTmpPath(cn);

                    if (saveBackupDriveTmpPath.exists()) {
                        saveBackupDriveTmpPath.delete();
                        saveBackupDriveTmpPath.mkdirs();
                    }

                    // The download always overwrites this one fixed name, so only the latest
                    // downloaded backup is kept there.
                    final java.io.File backupFile = new java.io.File(saveBackupDriveTmpPath, "mybackup.zip");

                    // The copy runs on a new thread so reading the network stream does not block
                    // the UI. The restore is posted back to the UI thread because it shows toasts
                    // and starts activities.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Try-with-resources closes both the Drive stream and the file on
                            // every exit, including a failed read.
                            try (InputStream download = inputStream; OutputStream fileOutputStream = new FileOutputStream(backupFile)) {
                                byte[] buffer = new byte[1024];
                                int bytesRead;
                                // Copies in 1 KB chunks until read returns -1. For example, a
                                // 3000-byte download is read as 1024, 1024 and 952 bytes and then
                                // stops.
                                while ((bytesRead = download.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, bytesRead);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        restoreBackup(backupFile.getAbsolutePath());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "onSuccess: Copy Exception " + e.getMessage());

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(cn, "Fail to restore", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                finish();

                            }
                        }
                    }).start();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onSuccess: Copy Exception " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(cn, "Fail to restore", Toast.LENGTH_SHORT).show();
                        }
                    });
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure: inputstream fail " + e.getMessage());
                LANLARO_MyUtils.Toast(cn, "Restore Fail");
            }
        });

    }

    /**
     * Zips the database on the calling thread, then keeps a single backup on Drive. If the query
     * returns a file, its content is replaced by id; if not, a new file is uploaded. The activity
     * closes only after Drive reports success.
     */
    private void driveExport() {

        layprogress.setVisibility(View.VISIBLE);
        java.io.File file = makeZipFile();
        // A zip that failed is not uploaded, so the backup already on Drive stays.
        if (file == null) {
            layprogress.setVisibility(View.GONE);
            LANLARO_MyUtils.Toast(cn, "Backup Fail");
            return;
        }
        // Not used by the upload calls below, which take the File itself.
        String zipFilename = file.getName();

        mDriveServiceHelper.queryFiles().addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList fileList) {
                List<File> list = fileList.getFiles();
                if (list != null && list.size() > 0) {

                    Log.e(TAG, "onSuccess: " + list.size());
                    // The first returned file is treated as the existing backup, and its id is
                    // what updateFile overwrites.
                    File getfiles = list.get(0);
                    final String backupfileid = getfiles.getId();

                    mDriveServiceHelper.updateFile(backupfileid, file).addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String backupfileid) {
                            Log.e(TAG, "onSuccess: file uploaded : " + backupfileid);
                            layprogress.setVisibility(View.GONE);
                            LANLARO_MyUtils.Toast(cn, "Backup Successfully");
                            // The export count grows only after Drive confirms the upload, and it
                            // is not increased on any failure path.
                            LANLARO_MyPrefrence.getInstance(cn).incereaseExportCount(cn);
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            layprogress.setVisibility(View.GONE);
                            e.printStackTrace();
                            LANLARO_MyUtils.Toast(cn, "Backup Fail");
                            Log.e(TAG, "onFailure: file upload fail : " + e.getMessage());
                        }
                    });

                } else {
                    mDriveServiceHelper.uploadFile(cn, file).addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String backupfileid) {
                            Log.e(TAG, "onSuccess: file uploaded : " + backupfileid);
                            layprogress.setVisibility(View.GONE);
                            LANLARO_MyUtils.Toast(cn, "Backup Successfully");
                            LANLARO_MyPrefrence.getInstance(cn).incereaseExportCount(cn);
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            layprogress.setVisibility(View.GONE);
                            e.printStackTrace();
                            LANLARO_MyUtils.Toast(cn, "Backup Fail");
                            Log.e(TAG, "onFailure: file upload fail : " + e.getMessage());
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                layprogress.setVisibility(View.GONE);
                e.printStackTrace();
                LANLARO_MyUtils.Toast(cn, "Backup Fail");
                Log.e(TAG, "onFailure: file upload fail : " + e.getMessage());
            }
        });

    }

    /**
     * Signs out through a client built with the same options used for sign-in. Once sign-out
     * completes, passing null to initializeDriveClient resets the labels, tag and button states to
     * signed out.
     */
    private void Logout() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(new Scope(DriveScopes.DRIVE_APPDATA)).build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(cn, gso);

        mGoogleSignInClient.signOut()
                .addOnCompleteListener(LANLARO_ImportExportPage.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        signInAccount = null;
                        initializeDriveClient(signInAccount);
                    }
                });
    }

    /**
     * Opens a chooser for openable zip content on the device; the picked URI comes back to
     * onActivityResult under REQUEST_PICK.
     */
    private void pickFile() {

        LANLARO_MyUtils obj = new LANLARO_MyUtils(cn);

        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("application/zip");
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        Intent newIntent = Intent.createChooser(getContentIntent, "ChooseFile");
        startActivityForResult(newIntent, REQUEST_PICK);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a non-OK result or no data and is ignored here.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Log.e(TAG, "onActivityResult: uri " + uri);

            try {
                // A real file path is preferred. When no path can be resolved, or resolving
                // throws, the restore reads the content URI as a stream instead.
                String runpath = LANLARO_PathUtil.getPathFromUri(cn, uri);

                if (runpath != null) {
                    Log.e(TAG, "onActivityResult: path " + runpath);
                    restoreBackup(runpath);
                } else {
                    restoreBackup(uri);
                }

            } catch (Exception e) {
                e.printStackTrace();
                restoreBackup(uri);
            }
        } else if (requestCode == REQUEST_CODE_SIGN_IN) {
            Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (resultCode == RESULT_OK) {
                if (getAccountTask.isSuccessful()) {
                    initializeDriveClient(getAccountTask.getResult());
                } else {
                    Log.e(TAG, "Sign-in failed.");
                    finish();
                }
            } else {
                Log.e(TAG, "Sign-in failed." + getAccountTask.getException().getMessage());
                finish();
            }
        }
    }

    /**
     * Switches the screen between signed-in and signed-out states. With an account, it shows the
     * name, sets tag 1, marks the Drive buttons selected and builds a Drive client scoped to the
     * app-data folder. With null, it clears the labels, sets tag 0 and deselects them.
     */
    private void initializeDriveClient(GoogleSignInAccount signInAccount) {

        if (signInAccount != null) {
            String loguserName = signInAccount.getDisplayName();
            setdef.setText("YOU ARE LOGGED IN AS");
            setuserName.setText(loguserName);
            Log.e(TAG, "Lognin User : " + loguserName);

            btndimport.setSelected(true);
            btndexport.setSelected(true);
            btnsignin.setTag(1);
            btnsignin.setImageResource(R.drawable.a_logout_button);

            // The DRIVE_APPDATA scope limits the client to the app's hidden app-data folder in the
            // user's Drive.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    this, Collections.singleton(DriveScopes.DRIVE_APPDATA));

            credential.setSelectedAccount(signInAccount.getAccount());
            Drive googleDriveService = new com.google.api.services.drive.Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    credential)
                    .setApplicationName("voide notes")
                    // A setting for where Drive is; it defaults to the client's own root URL.
                    .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                    .build();

            mDriveServiceHelper = LANLARO_DriveServiceHelper.getInstance(cn, googleDriveService);
        } else {
            setdef.setText("PLEASE SIGN IN");
            setuserName.setText("");
            settime.setText("");
            btnsignin.setTag(0);
            btnsignin.setImageResource(R.drawable.a_sign_in_button);
            btndimport.setSelected(false);
            btndexport.setSelected(false);
        }

    }

    /**
     * Builds backupfile.zip in the Drive temp folder from the database file and its extra files;
     * returns null when the zip fails.
     */
    public java.io.File makeZipFile() {

        // Uses the same input list as exportBackup, but always writes to the fixed name
        // backupfile.zip in the Drive temp folder. Each Drive export therefore overwrites the
        // previous temp zip.
        java.io.File backupfile;

        String backupName = edtbackup.getText().toString();

        ArrayList<String> assetPaths = new ArrayList<String>();

        assetPaths.add(database.getDatabasePath());
        assetPaths.addAll(database.getDatabasePathExtra());

        final java.io.File saveBackupDriveTmpPath = LANLARO_MyConstant.getInstance().getSaveBackupDriveTmpPath(cn);

        backupfile = new java.io.File(saveBackupDriveTmpPath, "backupfile" + ".zip");

        Boolean isZiped = LANLARO_MyUtils.zipFile(assetPaths, backupfile);
        Log.e(TAG, "bakup zip : " + isZiped);

        return isZiped ? backupfile : null;
    }

    /**
     * Writes the zip under the name typed in the edit box into the local backup folder. Whatever
     * is typed is used as the file name with .zip appended, and an existing file of that name is
     * handed to zipFile as the target.
     */
    private void exportBackup() {

        layprogress.setVisibility(View.VISIBLE);

        java.io.File backupfile;

        String backupName = edtbackup.getText().toString();

        ArrayList<String> assetPaths = new ArrayList<String>();

        assetPaths.add(database.getDatabasePath());
        assetPaths.addAll(database.getDatabasePathExtra());

        final java.io.File saveBackupPath = LANLARO_MyConstant.getInstance().getSaveBackupPath(cn);

        backupfile = new java.io.File(saveBackupPath, backupName + ".zip");

        Boolean isZiped = LANLARO_MyUtils.zipFile(assetPaths, backupfile);
        Log.e(TAG, "bakup zip : " + isZiped);
        if (isZiped) {
            LANLARO_MyUtils.Toast(cn, "Backup Successfully");

            String[] allowedTypes = {"application/zip"};
            // Registers the new zip with the media scanner so other apps and file pickers can see
            // it. The scanner calls back on its own thread, hence the runOnUiThread before
            // touching views and finishing.
            MediaScannerConnection.scanFile(cn, new String[]{backupfile.getAbsolutePath()},
                    allowedTypes, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e(TAG, "onScanCompleted: ");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layprogress.setVisibility(View.GONE);
                                    finish();
                                }
                            });
                        }
                    });

            // Counted as soon as the zip succeeds, without waiting for the scan callback.
            LANLARO_MyPrefrence.getInstance(cn).incereaseExportCount(cn);

        } else {
            LANLARO_MyUtils.Toast(cn, "Backup Fail");
            layprogress.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * Unzips the backup into the temp folder, deletes the current database files, then copies the
     * main file plus any -shm and -wal files back and restarts from the main activity. A zip that
     * can't be extracted or holds no database leaves the current files as they are.
     */
    private void restoreBackup(String uripath) {

        Log.e(TAG, "restoreBackup: path : " + uripath);
        final java.io.File tmpBackupZip = LANLARO_MyConstant.getInstance().getTmpBackupZip(cn);
        // Files left there by an earlier restore would otherwise pass for this zip's.
        deleteDb(new java.io.File(tmpBackupZip, database.getDatabaseName()).getPath(), true);
        Boolean isextracted = LANLARO_MyUtils.extractZip(uripath, tmpBackupZip);

        String localPath = database.getDatabasePath();

        java.io.File backupDB = new java.io.File(tmpBackupZip, database.getDatabaseName());
        java.io.File backupShm = new java.io.File(tmpBackupZip, database.getDatabaseName() + "-shm");
        java.io.File backupWal = new java.io.File(tmpBackupZip, database.getDatabaseName() + "-wal");

        if (!isextracted || !backupDB.exists()) {
            LANLARO_MyUtils.Toast(cn, "Fail to restore");
            return;
        }
        // The current database files are removed only after the extracted main file is known to
        // exist. Copies then go to the same paths, with -shm and -wal only when the backup had
        // them.
        deleteDb(localPath, true);

        try {
            LANLARO_MyUtils.copyFileUsingStream(backupDB, new java.io.File(localPath));
            if (backupShm.exists()) {
                LANLARO_MyUtils.copyFileUsingStream(backupShm, new java.io.File(localPath + "-shm"));
            }
            if (backupWal.exists()) {
                LANLARO_MyUtils.copyFileUsingStream(backupWal, new java.io.File(localPath + "-wal"));
            }

            LANLARO_MyUtils.Toast(cn, "Restore Successfully");

            LANLARO_MyPrefrence.getInstance(cn).incereaseImportCount();
            // Closes every activity in this task, then starts a fresh main activity so the app
            // reopens on the restored files.
            finishAffinity();
            startActivity(new Intent(cn, LANLARO_MainActivity.class));

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "restoreBackup: copy fail " + e.getMessage());
            LANLARO_MyUtils.Toast(cn, "Fail to restore");
        }

        Log.e(TAG, "isextracted : " + isextracted);
    }

    /**
     * Opens the URI through the content resolver and returns null on any exception. The caller
     * owns and must close the returned stream.
     */
    public static InputStream getInputStreamByUri(Context context, Uri uri) {
        InputStream inputStream = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            inputStream = resolver.openInputStream(uri);
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as the path overload, but extracts from a stream opened on the content URI. A URI
     * that can't be opened shows a prompt to pick another file, and nothing on disk is touched.
     */
    private void restoreBackup(Uri uri) {

        final java.io.File tmpBackupZip = LANLARO_MyConstant.getInstance().getTmpBackupZip(cn);
        InputStream inputStream = getInputStreamByUri(cn, uri);

        if (inputStream != null) {

            deleteDb(new java.io.File(tmpBackupZip, database.getDatabaseName()).getPath(), true);
            Boolean isextracted = LANLARO_MyUtils.extractZip(inputStream, tmpBackupZip);

            String localPath = database.getDatabasePath();

            java.io.File backupDB = new java.io.File(tmpBackupZip, database.getDatabaseName());
            java.io.File backupShm = new java.io.File(tmpBackupZip, database.getDatabaseName() + "-shm");
            java.io.File backupWal = new java.io.File(tmpBackupZip, database.getDatabaseName() + "-wal");

            if (!isextracted || !backupDB.exists()) {
                LANLARO_MyUtils.Toast(cn, "Fail to restore");
                return;
            }
            deleteDb(localPath, true);

            try {
                LANLARO_MyUtils.copyFileUsingStream(backupDB, new java.io.File(localPath));
                if (backupShm.exists()) {
                    LANLARO_MyUtils.copyFileUsingStream(backupShm, new java.io.File(localPath + "-shm"));
                }
                if (backupWal.exists()) {
                    LANLARO_MyUtils.copyFileUsingStream(backupWal, new java.io.File(localPath + "-wal"));
                }

                LANLARO_MyUtils.Toast(cn, "Restore Successfully");
                LANLARO_MyPrefrence.getInstance(cn).incereaseImportCount();

                finishAffinity();
                startActivity(new Intent(cn, LANLARO_MainActivity.class));

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "restoreBackup: copy fail " + e.getMessage());
                LANLARO_MyUtils.Toast(cn, "Fail to restore");
            }

            Log.e(TAG, "isextracted : " + isextracted);
        } else {
            LANLARO_MyUtils.Toast(cn, "Please Select Another File");
        }
    }

    // Deletes every file next to the database whose name contains the database name without extension
    private void deleteDb(final String localPath, Boolean doDel) {
        // Matches by the part of the name before its last dot. For example, a database named
        // notes.db gives the stem notes, which matches notes.db, notes.db-shm and notes.db-wal,
        // and also any other file in that folder whose name contains notes.
        String dbname = database.getDatabaseName();

        // Only the folder of the given path matters, so the file name part of localPath is
        // ignored.
        String dirPath = new java.io.File(localPath).getParentFile().getPath();
        java.io.File dbDir = new java.io.File(dirPath);

        if (!dbDir.exists() || !dbDir.isDirectory()) {
            return;
        }

        java.io.File[] listFiles = dbDir.listFiles();

        if (listFiles != null) {
            for (java.io.File file : listFiles) {
                String newdbname = dbname.substring(0, dbname.lastIndexOf("."));
                if (file.getName().contains(newdbname)) {
                    boolean delete = file.delete();
                    Log.e(TAG, "Delete " + file.getName() + " : " + delete);
                }
            }
        }

    }

    /**
     * Skips the sign-in screen when the last account already granted the app-data scope. Otherwise
     * it starts the sign-in intent, whose result arrives in onActivityResult under
     * REQUEST_CODE_SIGN_IN.
     */
    protected void signIn() {

        Set<Scope> requiredScopes = new HashSet<>(1);
        requiredScopes.add(new Scope(DriveScopes.DRIVE_APPDATA));

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(LANLARO_ImportExportPage.this);

        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {

            initializeDriveClient(signInAccount);

        } else {

            GoogleSignInOptions gso =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                            .build();

            GoogleSignInClient client = GoogleSignIn.getClient(this, gso);
            startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);

        }

    }

    /**
     * Passes the fixed size values to the shared sizing helpers, which scale the views for the
     * screen.
     */
    private void resize() {
        LinearLayout laydrive = findViewById(R.id.laydrive);
        LANLARO_MyUtils.setsize(cn, laydrive, 978, 636);
        LinearLayout layoffline = findViewById(R.id.layoffline);
        LANLARO_MyUtils.setsizewidth(cn, layoffline, 974);

        LANLARO_MyUtils.setsize(cn, btndexport, 388, 110);
        LANLARO_MyUtils.setsize(cn, btndimport, 388, 110);
        LANLARO_MyUtils.setsize(cn, btnimport, 388, 110);
        LANLARO_MyUtils.setsize(cn, btnexport, 388, 110);
        LANLARO_MyUtils.setsize(cn, btnsignin, 808, 120);
        LANLARO_MyUtils.setsize(cn, edtbackup, 974, 178);

        // The local import and export buttons are always shown as selected, while the Drive
        // buttons follow the sign-in state.
        btnexport.setSelected(true);
        btnimport.setSelected(true);
    }

    private void init() {
        btnexport = findViewById(R.id.btnexport);
        btnimport = findViewById(R.id.btnimport);
        btnsignin = findViewById(R.id.btnsignin);
        layprogress = findViewById(R.id.layprogress);
        edtbackup = findViewById(R.id.edtbackup);
        setuserName = findViewById(R.id.setusername);
        setdef = findViewById(R.id.setdef);
        btndexport = findViewById(R.id.btndexport);
        btndimport = findViewById(R.id.btndimport);
        settime = findViewById(R.id.settime);

        // The overlay starts hidden and is shown only while an export or Drive import is running.
        layprogress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When an interstitial has loaded, the screen closes only after the ad is dismissed;
        // otherwise back closes it at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Loads the interstitial once per screen, with the ad request built by the consent helper, so
     * it may be ready by the time back is pressed.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_importexport_id));

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }

}
