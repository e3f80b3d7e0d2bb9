/*
 * Runs the screen for writing a new note or editing a saved one, either as typed or dictated text
 * or as a recorded audio clip with a caption. In onCreate, the "isupdate" intent extra picks the
 * mode. Edit mode loads the serialized "note" extra with its category and reminder. New mode
 * starts from the saved text-or-audio preference with no category. While the user works, the
 * recorder, player, speech recognizer and reminder dialogs all write into shared fields. saveNotes
 * reads those fields, optionally after an interstitial ad closes, then inserts or updates the
 * note, links any reminder and finishes the activity.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter.LANLARO_Ad_Category;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem33;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyConstant;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

/**
 * The button tags hold the run state: 0 means idle and 1 means active. For btnrecord, active means
 * recording in new mode or playing in edit mode. For btnspeak, the recognizer callbacks keep the
 * tag up to date. saveNotes reads btnrecord's tag to refuse saving during a recording.
 */
public class LANLARO_NotesPage extends AppCompatActivity {

    private static final String TAG = "AAA";
    /**
     * Temporary recording target from LANLARO_MyConstant. saveNotes copies it to the
     * saved-audio location and deletes it, and onDestroy deletes it if it was never saved.
     */
    File audioFile;
    ImageView btnaudio;
    TextView btncategory;
    ImageView btnrecord;
    ImageView btnreminder;
    ImageView btnreminder1;
    ImageView btnsave;
    ImageView btnshare;
    ImageView btnspeak;
    ImageView btntext;
    Chronometer chronometer;
    /**
     * Stays null if getInstance throws in onCreate, because the exception is only printed.
     */
    private LANLARO_DatabaseHelper databaseHelper;
    /**
     * Speech prompt dialog, rebuilt on every speak tap. onEndOfSpeech dismisses it, and dismissing
     * it stops the recognizer.
     */
    private Dialog dialogspeech;
    EditText editText;
    EditText edttextaudio;
    InterstitialAd interstitialAd;
    LinearLayout layaudio;
    LinearLayout laycate;
    LinearLayout laymode;
    LinearLayout laytext;
    private LinearLayout layvisulizer;
    private Handler mHandler;
    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;
    /**
     * Created in click(), so it exists before any edit-mode reminder is loaded into it. It keeps
     * the chosen reminder moment, which saveNotes copies into reminderModel.
     */
    Calendar reminderCal;
    /**
     * The placeholder with id -1 stands for an unassigned note. The category dialog replaces it,
     * and saveNotes stores its id.
     */
    private LANLARO_CategoryModel selectedCategory;
    /**
     * Only set in edit mode. saveNotes uses its id as the row to update and playMedia uses its
     * audio path.
     */
    LANLARO_NotesModel selectedNote;
    private SpeechRecognizer speechRecognizer;
    private Intent speechRecognizerIntent;
    TextView settimer;
    TextView settimer1;
    Context context = this;
    /**
     * Stays empty for text notes. For a new audio note, saveNotes sets it to the absolute path of
     * the copied recording before inserting the row.
     */
    private String apath = "";
    /**
     * A null value means the note has no reminder. A model whose id is -1 means a reminder picked
     * here that still has to be inserted. Any other id is an existing reminder row, which is only
     * updated.
     */
    LANLARO_ReminderModel reminderModel = null;
    /**
     * Set while a save waits for the interstitial to close; that close saves and finishes the
     * page.
     */
    private boolean saveAfterAd = false;
    /**
     * Delay in milliseconds between level-meter samples, so the meter refreshes about five times a
     * second.
     */
    private int SPACE = 200;
    /**
     * Divisor applied to the recorder's maximum amplitude before the decibel conversion in
     * updateMicStatus. Quieter input rounds down to a ratio of 0 or 1 and shows no bars.
     */
    private int BASE = 300;
    /**
     * True when the note is text-only (editText). False when it is an audio note whose caption
     * lives in edttextaudio.
     */
    Boolean istext = true;
    /**
     * True when editing an existing note. It switches btnrecord from recording to playback and
     * saveNotes from inserting to updating.
     */
    Boolean isupdated = false;
    /**
     * Posted repeatedly through mHandler while recording. Each run samples the amplitude and
     * re-posts itself, and stopping a recording removes it.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            LANLARO_NotesPage.this.updateMicStatus();
        }
    };

    /**
     * The order matters here. init() must bind the views before resize() and click() touch them.
     * The mode branch must run before the audio path and tags are set. Creating the speech
     * recognizer last means the speak button is wired to an existing recognizer once the activity
     * is shown.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes full screen before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lanlaro_notes_page);
        // Starts loading the interstitial right away, so it may already be loaded by the time
        // saveNotes checks isLoaded.
        loadInterstitial();
        this.mHandler = new Handler();
        try {
            this.databaseHelper = LANLARO_DatabaseHelper.getInstance(this.context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Defaults to false, so launching without the extra always opens a blank new note.
        this.isupdated = getIntent().getBooleanExtra("isupdate", false);
        init();
        resize();
        click();
        LANLARO_MyUtils.setback(this.context);
        // Applies the user's stored text size to the text-note field only. The audio caption field
        // keeps its layout size.
        int tsize = LANLARO_MyPrefrence.getInstance(this.context).getTextSize();
        this.editText.setTextSize(tsize);
        // Edit mode hides the level meter because nothing is recorded here. btnrecord only plays
        // the stored clip.
        if (this.isupdated) {
            this.layvisulizer.setVisibility(View.GONE);
            LANLARO_NotesModel note = (LANLARO_NotesModel) getIntent().getSerializableExtra("note");
            this.selectedNote = note;
            int cid = note.getCid();
            // A stored category id of -1 means unassigned. It gets the same placeholder as a new
            // note instead of a database lookup.
            if (cid == -1) {
                this.selectedCategory = new LANLARO_CategoryModel(-1, "unassign", "#000000");
            } else {
                this.selectedCategory = this.databaseHelper.getCategory(cid);
            }
            this.btncategory.setText(this.selectedCategory.getName());
            // A note counts as text when its stored audio path is empty. For example, an apath of
            // "" gives istext = true, while any non-empty path opens the audio layout.
            this.istext = this.selectedNote.getApath().length() <= 0;
            String msg = this.selectedNote.getTitle();
            if (this.istext) {
                this.editText.setText(msg);
                this.editText.setSelection(msg.length());
                this.laytext.setVisibility(View.VISIBLE);
                this.layaudio.setVisibility(View.GONE);
            } else {
                this.edttextaudio.setText(msg);
                this.edttextaudio.setSelection(msg.length());
                this.laytext.setVisibility(View.GONE);
                this.layaudio.setVisibility(View.VISIBLE);
                // The chronometer is hidden rather than removed, so the audio layout keeps its
                // size during playback.
                this.chronometer.setVisibility(View.INVISIBLE);
            }
            // Hides the text/audio switch, so an existing note's type cannot change while editing.
            this.laymode.setVisibility(View.GONE);
            // Only positive reminder ids are looked up. The loaded reminder presets reminderCal
            // and both labels, so saving again keeps its id and goes through updateReminderTime.
            if (this.selectedNote.getRid() > 0) {
                LANLARO_ReminderModel reminder = this.databaseHelper.getReminder(this.selectedNote.getRid());
                this.reminderModel = reminder;
                if (reminder != null) {
                    this.reminderCal.setTimeInMillis(reminder.getTime());
                    String msgt = LANLARO_MyUtils.gettimestring(this.reminderCal.getTimeInMillis(), "MMM dd, yyyy hh:mm aa");
                    this.settimer.setText("Reminder Time : " + msgt);
                    this.settimer.setVisibility(View.VISIBLE);
                    this.settimer1.setText("Reminder Time : " + msgt);
                    this.settimer1.setVisibility(View.VISIBLE);
                }
            }
        } else {
            this.layvisulizer.setVisibility(View.VISIBLE);
            // In new mode, any non-zero preference value selects text and 0 selects audio.
            // manageTextAudio then shows the matching layout and clears both fields.
            this.istext = LANLARO_MyPrefrence.getInstance(this.context).getisText() != 0;
            this.selectedCategory = new LANLARO_CategoryModel(-1, "unassign", "#000000");
            manageTextAudio();
            this.laymode.setVisibility(View.VISIBLE);
        }
        // Fetched for both modes, and onDestroy deletes it if present. In edit mode nothing writes
        // to it.
        this.audioFile = LANLARO_MyConstant.getInstance().getAudioPath(this.context);
        // Both buttons start idle. The click handlers parse these tags as ints, so they must be
        // set before the first tap.
        this.btnspeak.setTag(0);
        this.btnrecord.setTag(0);
        setspeechRecog();
        Log.e(TAG, "onCreate: ");
    }

    /**
     * Builds a fresh recorder for every recording and writes to audioFile's path each time. The
     * setter order (source, format, encoder, bit rate, output file, then prepare) is the order
     * MediaRecorder requires before start().
     */
    private void initMediaRecorder() {
        int audioQuality = LANLARO_MyPrefrence.getInstance(this.context).getAudioQuality();
        this.mediaRecorder = new MediaRecorder();
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The stored audio-quality preference is used directly as the encoding bit rate.
        this.mediaRecorder.setAudioEncodingBitRate(audioQuality);
        this.mediaRecorder.setOutputFile(this.audioFile.getAbsolutePath());
        try {
            // If prepare fails, the exception is only printed, and the caller still calls start()
            // right after this returns.
            this.mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                Log.e(LANLARO_NotesPage.TAG, "onError : " + what + " " + extra);
            }
        });
    }

    /**
     * Creates one recognizer per activity, set up for free-form dictation in the device's default
     * language. Its listener keeps btnspeak's tag in step with the session: 1 once audio is being
     * taken, and back to 0 on end, error, buffers, partial results or final results.
     */
    private void setspeechRecog() {
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this.context);
        this.speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        this.speechRecognizer.setRecognitionListener(new RecognitionListener() {
            public void onReadyForSpeech(Bundle params) {
                // Setting the tag to 1 here makes a second speak tap call stopListening instead of
                // opening another dialog.
                LANLARO_NotesPage.this.btnspeak.setTag(1);
            }

            public void onBeginningOfSpeech() {
                LANLARO_NotesPage.this.btnspeak.setTag(1);
            }

            public void onRmsChanged(float rmsdB) {
            }

            public void onBufferReceived(byte[] buffer) {
                LANLARO_NotesPage.this.btnspeak.setTag(0);
            }

            // Closing the prompt dialog also fires its dismiss listener, which calls stopListening
            // on a session that has already ended.
            public void onEndOfSpeech() {
                LANLARO_NotesPage.this.btnspeak.setTag(0);
                if (LANLARO_NotesPage.this.dialogspeech != null && LANLARO_NotesPage.this.dialogspeech.isShowing()) {
                    LANLARO_NotesPage.this.dialogspeech.dismiss();
                }
            }

            public void onError(int error) {
                LANLARO_NotesPage.this.btnspeak.setTag(0);
            }

            public void onResults(Bundle results) {
                LANLARO_NotesPage.this.btnspeak.setTag(0);
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the top-ranked recognition result is used, and it replaces the whole
                // text-note field instead of being appended.
                LANLARO_NotesPage.this.editText.setText(matches.get(0));
            }

            public void onPartialResults(Bundle partialResults) {
                LANLARO_NotesPage.this.btnspeak.setTag(0);
            }

            public void onEvent(int eventType, Bundle params) {
            }
        });
    }

    /**
     * Pauses playback when the activity leaves the foreground. A recording in progress is not
     * stopped here.
     */
    protected void onPause() {
        super.onPause();
        pauseMedia();
    }

    /**
     * Wires every control. It also creates reminderCal, so onCreate must call it before the
     * edit-mode reminder load writes to that calendar.
     */
    private void click() {
        this.btnshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String text;
                // Shares whichever field belongs to the current mode. An empty field only shows a
                // toast.
                if (LANLARO_NotesPage.this.istext) {
                    text = LANLARO_NotesPage.this.editText.getText().toString();
                } else {
                    text = LANLARO_NotesPage.this.edttextaudio.getText().toString();
                }
                if (text.length() > 0) {
                    LANLARO_MyUtils.sharetext(LANLARO_NotesPage.this.context, text);
                } else {
                    LANLARO_MyUtils.Toast(LANLARO_NotesPage.this.context, "Enter Text");
                }
            }
        });
        this.btnrecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tag 0 starts an action: playback in edit mode, or a new recording in new mode.
                // Tag 1 stops or pauses it. In both cases the icon and tag flip afterwards.
                if (Integer.parseInt(LANLARO_NotesPage.this.btnrecord.getTag().toString()) == 0) {
                    if (LANLARO_NotesPage.this.isupdated) {
                        LANLARO_NotesPage.this.playMedia();
                    } else {
                        // The recorder is re-created and prepared before start(). Resetting the
                        // chronometer base to now makes the timer count from 00:00.
                        // updateMicStatus starts the self-rescheduling level meter.
                        LANLARO_NotesPage.this.initMediaRecorder();
                        LANLARO_NotesPage.this.mediaRecorder.start();
                        LANLARO_NotesPage.this.chronometer.setBase(SystemClock.elapsedRealtime());
                        LANLARO_NotesPage.this.chronometer.start();
                        LANLARO_NotesPage.this.updateMicStatus();
                    }
                    LANLARO_NotesPage.this.btnrecord.setTag(1);
                    LANLARO_NotesPage.this.btnrecord.setImageResource(R.drawable.pause_button);
                    return;
                }
                // Edit mode only pauses, so the next tap resumes the same player from its
                // position.
                if (LANLARO_NotesPage.this.isupdated) {
                    LANLARO_NotesPage.this.pauseMedia();
                } else {
                    // After reset() the recorder is released. The next start tap builds a new one
                    // through initMediaRecorder. updateMicVolume(0) clears the bars, and removing
                    // the callback ends the 200 ms sampling loop.
                    LANLARO_NotesPage.this.mediaRecorder.stop();
                    LANLARO_NotesPage.this.mediaRecorder.reset();
                    LANLARO_NotesPage.this.mediaRecorder.release();
                    LANLARO_NotesPage.this.chronometer.setBase(SystemClock.elapsedRealtime());
                    LANLARO_NotesPage.this.chronometer.stop();
                    LANLARO_NotesPage.this.updateMicVolume(0);
                    LANLARO_NotesPage.this.mHandler.removeCallbacks(LANLARO_NotesPage.this.mUpdateMicStatusTimer);
                }
                LANLARO_NotesPage.this.btnrecord.setTag(0);
                LANLARO_NotesPage.this.btnrecord.setImageResource(R.drawable.play_button);
            }
        });
        this.btnspeak.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tag 0 opens the listening dialog. While a session is active, the tap only asks
                // the recognizer to stop, and the results still arrive through onResults.
                if (Integer.parseInt(LANLARO_NotesPage.this.btnspeak.getTag().toString()) == 0) {
                    LANLARO_NotesPage.this.dialogspeech = new Dialog(LANLARO_NotesPage.this.context);
                    LANLARO_NotesPage.this.dialogspeech.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    LANLARO_NotesPage.this.dialogspeech.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LANLARO_NotesPage.this.dialogspeech.setContentView(R.layout.lanlaro_dialog_speed);
                    // Any dismissal, whether by the user or by onEndOfSpeech, stops the
                    // recognizer, so closing the dialog ends the session.
                    LANLARO_NotesPage.this.dialogspeech.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            LANLARO_NotesPage.this.speechRecognizer.stopListening();
                        }
                    });
                    LinearLayout laymain = LANLARO_NotesPage.this.dialogspeech.findViewById(R.id.laymain);
                    LANLARO_MyUtils.setsize(LANLARO_NotesPage.this.context, laymain, 856, 690);
                    ImageView gif = LANLARO_NotesPage.this.dialogspeech.findViewById(R.id.setgif);
                    LANLARO_MyUtils.setsize(LANLARO_NotesPage.this.context, gif, 500, true);
                    Glide.with(LANLARO_NotesPage.this.context).load(R.drawable.circle).into(gif);
                    LANLARO_NotesPage.this.dialogspeech.show();
                    // Listening starts only after the dialog is shown. onReadyForSpeech then sets
                    // the tag to 1.
                    LANLARO_NotesPage.this.speechRecognizer.startListening(LANLARO_NotesPage.this.speechRecognizerIntent);
                    return;
                }
                LANLARO_NotesPage.this.speechRecognizer.stopListening();
            }
        });
        // Switching type clears both fields, so text typed under the other mode is discarded
        // rather than carried over.
        this.btnaudio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LANLARO_NotesPage.this.istext = false;
                LANLARO_NotesPage.this.laytext.setVisibility(View.GONE);
                LANLARO_NotesPage.this.layaudio.setVisibility(View.VISIBLE);
                LANLARO_NotesPage.this.editText.setText("");
                LANLARO_NotesPage.this.edttextaudio.setText("");
            }
        });
        this.btntext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LANLARO_NotesPage.this.istext = true;
                LANLARO_NotesPage.this.laytext.setVisibility(View.VISIBLE);
                LANLARO_NotesPage.this.layaudio.setVisibility(View.GONE);
                LANLARO_NotesPage.this.editText.setText("");
                LANLARO_NotesPage.this.edttextaudio.setText("");
            }
        });
        // Created once here, so a reminder loaded in onCreate or picked by the user persists
        // across picker sessions until saveNotes reads it.
        this.reminderCal = Calendar.getInstance();
        this.btnreminder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The date picker opens on today.
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH);
                int day = now.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(LANLARO_NotesPage.this.context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int set_year, int set_month, int set_day) {
                        LANLARO_NotesPage.this.reminderCal.set(Calendar.YEAR, set_year);
                        LANLARO_NotesPage.this.reminderCal.set(Calendar.MONTH, set_month);
                        LANLARO_NotesPage.this.reminderCal.set(Calendar.DAY_OF_MONTH, set_day);
                        // The hour is read before the minute is advanced.
                        Calendar mcurrentTime = Calendar.getInstance();
                        int currentHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        // Preselect the next minute
                        mcurrentTime.add(Calendar.MINUTE, 1);
                        int nextMinute = mcurrentTime.get(Calendar.MINUTE);
                        // The last argument false opens the time picker in 12-hour format.
                        new TimePickerDialog(LANLARO_NotesPage.this.context, new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                LANLARO_NotesPage.this.reminderCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                LANLARO_NotesPage.this.reminderCal.set(Calendar.MINUTE, minute);
                                // Seconds are zeroed, so the reminder fires on the minute.
                                LANLARO_NotesPage.this.reminderCal.set(Calendar.SECOND, 0);
                                // Rejects any time not strictly in the future. For example, at
                                // 10:05:30 a pick of 10:05 becomes 10:05:00, which is earlier than
                                // now, so it only gets a toast. A valid pick opens dialogReminder.
                                if (System.currentTimeMillis() >= LANLARO_NotesPage.this.reminderCal.getTimeInMillis()) {
                                    LANLARO_MyUtils.Toast(LANLARO_NotesPage.this.context, "Select Future Time");
                                } else {
                                    LANLARO_NotesPage.this.dialogReminder();
                                }
                            }
                        }, currentHour, nextMinute, false).show();
                    }
                }, year, month, day).show();
            }
        });
        // The second reminder button simply replays the main one, so both run the same
        // date-then-time flow.
        this.btnreminder1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LANLARO_NotesPage.this.btnreminder.performClick();
            }
        });
        this.btnsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // True means saveNotes reports problems and success with toasts, unlike the silent
                // back-press save.
                LANLARO_NotesPage.this.saveNotes(true);
            }
        });
        this.laycate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LANLARO_NotesPage.this.openCategoryDialog();
            }
        });
    }

    /**
     * Only used in new mode from onCreate. It shows one layout per istext and blanks both fields,
     * the same as the mode buttons do.
     */
    void manageTextAudio() {
        if (this.istext) {
            this.laytext.setVisibility(View.VISIBLE);
            this.layaudio.setVisibility(View.GONE);
        } else {
            this.laytext.setVisibility(View.GONE);
            this.layaudio.setVisibility(View.VISIBLE);
        }
        this.editText.setText("");
        this.edttextaudio.setText("");
    }

    /**
     * Null-safe, so it can run from onPause before any playback has created a player.
     */
    private void pauseMedia() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    /**
     * The player is built lazily on the first play. Later taps call start() on the same instance
     * to resume after pauseMedia. Playback starts from onPrepared once prepareAsync completes, not
     * right after this call.
     */
    private void playMedia() {
        // A saved path that no longer exists only shows a toast. No player is created.
        if (!new File(this.selectedNote.getApath()).exists()) {
            LANLARO_MyUtils.Toast(this.context, "Audio File is Missing");
            return;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        } else {
            this.mediaPlayer = new MediaPlayer();
            try {
                this.mediaPlayer.setDataSource(this.selectedNote.getApath());
                // When the clip ends, the button returns to its idle tag and play icon, so the
                // next tap restarts the finished player.
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        LANLARO_NotesPage.this.btnrecord.setTag(0);
                        LANLARO_NotesPage.this.btnrecord.setImageResource(R.drawable.play_button);
                    }
                });
                this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        Log.e(LANLARO_NotesPage.TAG, "onError: Media : " + what + " " + extra);
                        // Returning false lets MediaPlayer go on to call the completion listener,
                        // which resets the button.
                        return false;
                    }
                });
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                this.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the reminder options dialog for the time already in reminderCal, on a fresh model.
     * The sound, vibrate and repeat checkboxes write 1 or 0 into that model. Only Save makes it
     * reminderModel, dropping any earlier reminder's id, and marks it with id -1 so saveNotes
     * inserts it as new; closing the dialog otherwise keeps the reminder as it was.
     */
    private void dialogReminder() {
        final LANLARO_ReminderModel model = new LANLARO_ReminderModel();
        // The reminder labels stay hidden until the dialog's save button shows them with the new
        // time, or closing it shows the kept reminder's again.
        this.settimer.setVisibility(View.INVISIBLE);
        this.settimer1.setVisibility(View.INVISIBLE);
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.lanlaro_dialog_reminder);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(this.context, laymain, 856, 868);
        ImageView img1 = dialog.findViewById(R.id.img1);
        ImageView img2 = dialog.findViewById(R.id.img2);
        ImageView img3 = dialog.findViewById(R.id.img3);
        LANLARO_MyUtils.setsize(this.context, img1, 100, true);
        LANLARO_MyUtils.setsize(this.context, img2, 70, true);
        LANLARO_MyUtils.setsize(this.context, img3, 70, true);
        CheckBox btnsound = dialog.findViewById(R.id.btnsound);
        CheckBox btnvibrate = dialog.findViewById(R.id.btnvibrate);
        CheckBox btnrepeat = dialog.findViewById(R.id.btnrepeat);
        ImageView btnsave = dialog.findViewById(R.id.btnsave);
        LANLARO_MyUtils.setsize(this.context, btnsave, 546, 112);
        ((TextView) dialog.findViewById(R.id.settime)).setText(LANLARO_MyUtils.gettimestring(this.reminderCal.getTimeInMillis(), "MMM dd, yyyy hh:mm aa"));
        // Checkboxes start from the fresh model's own defaults. A value of 1 means checked.
        btnsound.setChecked(model.getSound() == 1);
        btnvibrate.setChecked(model.getVibrate() == 1);
        btnrepeat.setChecked(model.getRepeat() == 1);
        btnsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                model.setSound(isChecked ? 1 : 0);
            }
        });
        btnvibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                model.setVibrate(isChecked ? 1 : 0);
            }
        });
        btnrepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                model.setRepeat(isChecked ? 1 : 0);
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The -1 id is what saveNotes checks in edit mode to choose addReminder over
                // updateReminderTime.
                LANLARO_NotesPage.this.reminderModel = model;
                LANLARO_NotesPage.this.reminderModel.setId(-1);
                LANLARO_NotesPage.this.reminderModel.setTime(LANLARO_NotesPage.this.reminderCal.getTimeInMillis());
                String msgt = LANLARO_MyUtils.gettimestring(LANLARO_NotesPage.this.reminderCal.getTimeInMillis(), "MMM dd, yyyy hh:mm aa");
                LANLARO_NotesPage.this.settimer.setText("Reminder Time : " + msgt);
                LANLARO_NotesPage.this.settimer.setVisibility(View.VISIBLE);
                LANLARO_NotesPage.this.settimer1.setText("Reminder Time : " + msgt);
                LANLARO_NotesPage.this.settimer1.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        // Closing without Save keeps the reminder as it was: its time and its labels.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                if (LANLARO_NotesPage.this.reminderModel != null) {
                    LANLARO_NotesPage.this.reminderCal.setTimeInMillis(LANLARO_NotesPage.this.reminderModel.getTime());
                    LANLARO_NotesPage.this.settimer.setVisibility(View.VISIBLE);
                    LANLARO_NotesPage.this.settimer1.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows every category from the database in a list. Tapping one (OnMyClick1) sets
     * selectedCategory and the label and closes the dialog. OnMyClick2 does nothing.
     */
    private void openCategoryDialog() {
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.lanlaro_dialog_category);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(this.context, laymain, 756, 786);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        ArrayList<LANLARO_CategoryModel> categoryModels = this.databaseHelper.getCategory();
        // The label text currently shown is passed to the adapter together with the list.
        String txt = this.btncategory.getText().toString();
        recyclerView.setAdapter(new LANLARO_Ad_Category(this.context, categoryModels, false, txt, new LANLARO_OnMyCommonItem33() {
            public void OnMyClick1(int position, Object object, Object parent) {
                LANLARO_NotesPage.this.selectedCategory = (LANLARO_CategoryModel) object;
                LANLARO_NotesPage.this.btncategory.setText(LANLARO_NotesPage.this.selectedCategory.getName());
                dialog.dismiss();
            }

            public void OnMyClick2(int position, Object object, Object parent) {
            }
        }));
        dialog.show();
    }

    /**
     * Scales each view with LANLARO_MyUtils, using fixed width and height values. The true
     * overloads take a single size value. It must run after init(), because it sizes fields that
     * init() binds.
     */
    private void resize() {
        LinearLayout laymain = findViewById(R.id.laymain);
        LANLARO_MyUtils.setsizewidth(this.context, laymain, 948);
        LANLARO_MyUtils.setsize(this.context, this.laycate, 948, 150);
        LANLARO_MyUtils.setsize(this.context, this.btntext, 462, 150);
        LANLARO_MyUtils.setsize(this.context, this.btnaudio, 462, 150);
        LANLARO_MyUtils.setsize(this.context, this.btnreminder1, 194, 188);
        LANLARO_MyUtils.setsize(this.context, this.btnspeak, 194, 188);
        LANLARO_MyUtils.setsize(this.context, findViewById(R.id.layedt), 948, 988);
        LANLARO_MyUtils.setsize(this.context, this.edttextaudio, 948, 190);
        LANLARO_MyUtils.setsize(this.context, this.btnrecord, 358, true);
        LANLARO_MyUtils.setsize(this.context, this.btnreminder, 948, 144);
        LANLARO_MyUtils.setsize(this.context, findViewById(R.id.imgmic), 70, true);
        LANLARO_MyUtils.setsize(this.context, this.btnshare, 60, true);
        LANLARO_MyUtils.setsize(this.context, this.btnsave, 60, true);
    }

    /**
     * Binds every view field. Both reminder labels start invisible, and only an existing reminder
     * or a saved reminder dialog shows them.
     */
    private void init() {
        this.layvisulizer = findViewById(R.id.layvisulizer);
        this.chronometer = findViewById(R.id.setchronometer);
        this.btnrecord = findViewById(R.id.btnrecord);
        this.btnshare = findViewById(R.id.btnshare);
        this.btnsave = findViewById(R.id.btnsave);
        this.btncategory = findViewById(R.id.btncategory);
        this.btnreminder = findViewById(R.id.btnreminder);
        this.btnreminder1 = findViewById(R.id.btnreminder1);
        this.editText = findViewById(R.id.edttext);
        this.edttextaudio = findViewById(R.id.edttextaudio);
        this.settimer = findViewById(R.id.settimer);
        this.settimer1 = findViewById(R.id.settimer1);
        this.settimer.setVisibility(View.INVISIBLE);
        this.settimer1.setVisibility(View.INVISIBLE);
        this.layaudio = findViewById(R.id.layaudio);
        this.laytext = findViewById(R.id.laytext);
        this.btnaudio = findViewById(R.id.btnaudio);
        this.btntext = findViewById(R.id.btntext);
        this.btnspeak = findViewById(R.id.btnspeak);
        this.laymode = findViewById(R.id.laymode);
        this.laycate = findViewById(R.id.laycate);
    }

    /**
     * Stops the level meter and releases the recorder, player and recognizer, then discards an
     * unsaved recording. After a successful save the file was already copied and deleted, so
     * exists() skips this.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.mHandler.removeCallbacks(this.mUpdateMicStatusTimer);
        if (this.mediaRecorder != null) {
            this.mediaRecorder.release();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.speechRecognizer.destroy();
        if (this.audioFile != null && this.audioFile.exists()) {
            this.audioFile.delete();
        }
    }

    /**
     * Reads the text for the current mode and returns early if it is empty, or if an audio
     * recording is still running. The database write runs inside the ad listener's onAdClosed when
     * an interstitial is loaded, and immediately otherwise. Both paths share the same
     * insert-or-update, reminder-linking and finish() steps. isToast false makes every outcome
     * silent, which onBackPressed relies on.
     */
    void saveNotes(final boolean isToast) {
        String text;
        if (this.istext) {
            text = this.editText.getText().toString();
        } else if (Integer.parseInt(this.btnrecord.getTag().toString()) == 1) {
            if (isToast) {
                LANLARO_MyUtils.Toast(this.context, "Stop Recording");
            }
            return;
        } else {
            text = this.edttextaudio.getText().toString();
        }
        // Empty text never saves in either mode. An audio note with a recording but no caption
        // falls through to "Please Enter Text".
        if (text.length() > 0) {
            // If the ad is loaded, the save is deferred. The text is frozen in finalTitle, and
            // nothing is written until the user closes the ad.
            if (this.interstitialAd.isLoaded()) {
                final String finalTitle = text;
                this.interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        long tid;
                        // tid starts as the edited note's id, or -1 for a new note. Only an insert
                        // replaces it.
                        if (LANLARO_NotesPage.this.selectedNote != null) {
                            tid = LANLARO_NotesPage.this.selectedNote.getId();
                        } else {
                            tid = -1;
                        }
                        // The write logic below is the same as the immediate path further down,
                        // only using finalTitle. Any change to one branch has to be made in both.
                        if (LANLARO_NotesPage.this.istext) {
                            if (LANLARO_NotesPage.this.isupdated) {
                                if (LANLARO_NotesPage.this.reminderModel != null) {
                                    if (LANLARO_MyPrefrence.getInstance(LANLARO_NotesPage.this.context).getUpdateDate()) {
                                        LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), LANLARO_NotesPage.this.reminderModel.getId(), System.currentTimeMillis());
                                    } else {
                                        LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), LANLARO_NotesPage.this.reminderModel.getId());
                                    }
                                } else if (LANLARO_MyPrefrence.getInstance(LANLARO_NotesPage.this.context).getUpdateDate()) {
                                    LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), -1, System.currentTimeMillis());
                                } else {
                                    LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), -1);
                                }
                            } else {
                                tid = LANLARO_NotesPage.this.databaseHelper.addNotesrl(finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), -1, LANLARO_NotesPage.this.apath, System.currentTimeMillis());
                            }
                        } else if (LANLARO_NotesPage.this.isupdated) {
                            if (LANLARO_NotesPage.this.reminderModel != null) {
                                if (LANLARO_MyPrefrence.getInstance(LANLARO_NotesPage.this.context).getUpdateDate()) {
                                    LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), LANLARO_NotesPage.this.reminderModel.getId(), System.currentTimeMillis());
                                } else {
                                    LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), LANLARO_NotesPage.this.reminderModel.getId());
                                }
                            } else if (LANLARO_MyPrefrence.getInstance(LANLARO_NotesPage.this.context).getUpdateDate()) {
                                LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), -1, System.currentTimeMillis());
                            } else {
                                LANLARO_NotesPage.this.databaseHelper.updateNotesrl(LANLARO_NotesPage.this.selectedNote.getId(), finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), -1);
                            }
                        } else if (LANLARO_NotesPage.this.audioFile.exists()) {
                            try {
                                File savedAudio = LANLARO_MyUtils.copyFileUsingStream(LANLARO_NotesPage.this.audioFile, LANLARO_MyConstant.getInstance().getSaveAudioPath(LANLARO_NotesPage.this.context));
                                LANLARO_NotesPage.this.audioFile.delete();
                                LANLARO_NotesPage.this.apath = savedAudio.getAbsolutePath();
                                tid = LANLARO_NotesPage.this.databaseHelper.addNotesrl(finalTitle, LANLARO_NotesPage.this.selectedCategory.getId(), -1, LANLARO_NotesPage.this.apath, System.currentTimeMillis());
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e(LANLARO_NotesPage.TAG, "Audio Copy issue : " + e.getMessage());
                                if (isToast) {
                                    LANLARO_MyUtils.Toast(LANLARO_NotesPage.this.context, "Audio File copy Issue");
                                }
                                return;
                            }
                        } else {
                            if (isToast) {
                                LANLARO_MyUtils.Toast(LANLARO_NotesPage.this.context, "Please Add Audio");
                            }
                            return;
                        }
                        // Updates keep the positive id of the edited note, so a tid of 0 or less
                        // can only come from a failed insert, which is why that failure toast is
                        // limited to new notes.
                        if (tid <= 0) {
                            if (!LANLARO_NotesPage.this.isupdated && isToast) {
                                LANLARO_MyUtils.Toast(LANLARO_NotesPage.this.context, "Note Add Fail");
                            }
                        } else if (LANLARO_NotesPage.this.reminderModel != null) {
                            // A reminder is inserted for every new note. For an edited note it is
                            // inserted only when marked -1 by the reminder dialog. Otherwise the
                            // existing row's time is updated.
                            if (!LANLARO_NotesPage.this.isupdated || LANLARO_NotesPage.this.reminderModel.getId() == -1) {
                                LANLARO_NotesPage.this.reminderModel.setNid((int) tid);
                                LANLARO_NotesPage.this.reminderModel.setTime(LANLARO_NotesPage.this.reminderCal.getTimeInMillis());
                                long rid = LANLARO_NotesPage.this.databaseHelper.addReminder(LANLARO_NotesPage.this.reminderModel);
                                LANLARO_NotesPage.this.reminderModel.setId((int) rid);
                                LANLARO_MyConstant.setWorkRequest(LANLARO_NotesPage.this.context, LANLARO_NotesPage.this.reminderModel);
                                LANLARO_NotesPage.this.databaseHelper.updateNoterid(tid, rid);
                                if (rid > 0) {
                                    Log.e(LANLARO_NotesPage.TAG, "reminder added : " + LANLARO_MyUtils.gettimestring(LANLARO_NotesPage.this.reminderModel.getTime(), "hh:mm aa dd-MM-yy"));
                                } else {
                                    Log.e(LANLARO_NotesPage.TAG, "reminder adde fail");
                                }
                            } else {
                                LANLARO_NotesPage.this.databaseHelper.updateReminderTime(LANLARO_NotesPage.this.reminderModel);
                            }
                            if (isToast) {
                                LANLARO_MyUtils.Toast(LANLARO_NotesPage.this.context, "Note Added");
                            }
                        } else if (isToast) {
                            LANLARO_MyUtils.Toast(LANLARO_NotesPage.this.context, "Note Added");
                        }
                        // The activity finishes after the ad closes, whether or not the insert
                        // succeeded.
                        LANLARO_NotesPage.this.finish();
                    }
                });
                // show() makes the ad visible, and the activity stays open until onAdClosed runs
                // the save.
                this.saveAfterAd = true;
                this.interstitialAd.show();
                return;
            }
            // No ad is ready, so the save runs right away with the same rules.
            long tid = this.selectedNote != null ? this.selectedNote.getId() : -1;
            if (this.istext) {
                if (this.isupdated) {
                    // While editing, the note keeps its current reminder id, or -1 if it has none.
                    // A newly picked reminder is still -1 at this point, and updateNoterid links
                    // its real id after it is inserted.
                    if (this.reminderModel != null) {
                        // When the update-date preference is on, the five-argument overload also
                        // stores the current time. Otherwise the note's stored time is left as is.
                        if (LANLARO_MyPrefrence.getInstance(this.context).getUpdateDate()) {
                            this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), this.reminderModel.getId(), System.currentTimeMillis());
                        } else {
                            this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), this.reminderModel.getId());
                        }
                    } else if (LANLARO_MyPrefrence.getInstance(this.context).getUpdateDate()) {
                        this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), -1, System.currentTimeMillis());
                    } else {
                        this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), -1);
                    }
                } else {
                    // A new text note is inserted with apath still empty and reminder id -1. The
                    // returned row id becomes tid.
                    tid = this.databaseHelper.addNotesrl(text, this.selectedCategory.getId(), -1, this.apath, System.currentTimeMillis());
                }
            } else if (this.isupdated) {
                if (this.reminderModel != null) {
                    if (LANLARO_MyPrefrence.getInstance(this.context).getUpdateDate()) {
                        this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), this.reminderModel.getId(), System.currentTimeMillis());
                    } else {
                        this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), this.reminderModel.getId());
                    }
                } else if (LANLARO_MyPrefrence.getInstance(this.context).getUpdateDate()) {
                    this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), -1, System.currentTimeMillis());
                } else {
                    this.databaseHelper.updateNotesrl(this.selectedNote.getId(), text, this.selectedCategory.getId(), -1);
                }
            } else if (this.audioFile.exists()) {
                try {
                    File savedAudio = LANLARO_MyUtils.copyFileUsingStream(this.audioFile, LANLARO_MyConstant.getInstance().getSaveAudioPath(this.context));
                    this.audioFile.delete();
                    this.apath = savedAudio.getAbsolutePath();
                    tid = this.databaseHelper.addNotesrl(text, this.selectedCategory.getId(), -1, this.apath, System.currentTimeMillis());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Audio Copy issue : " + e.getMessage());
                    if (isToast) {
                        LANLARO_MyUtils.Toast(this.context, "Audio File copy Issue");
                    }
                    return;
                }
            } else {
                if (isToast) {
                    LANLARO_MyUtils.Toast(this.context, "Please Add Audio");
                }
                return;
            }
            // For example, a new note whose insert returns 0 shows "Note Add Fail" but still
            // reaches finish(), so what was typed is lost from the screen.
            if (tid <= 0) {
                if (!this.isupdated && isToast) {
                    LANLARO_MyUtils.Toast(this.context, "Note Add Fail");
                }
            } else if (this.reminderModel != null) {
                // The reminder gets the note id (narrowed to int) and the time from reminderCal.
                // It is then inserted, scheduled through setWorkRequest with its new id, and
                // linked back to the note by updateNoterid.
                if (!this.isupdated || this.reminderModel.getId() == -1) {
                    this.reminderModel.setNid((int) tid);
                    this.reminderModel.setTime(this.reminderCal.getTimeInMillis());
                    long rid = this.databaseHelper.addReminder(this.reminderModel);
                    this.reminderModel.setId((int) rid);
                    // Scheduling and linking run even when addReminder returns 0 or less. Only the
                    // log line reports that case.
                    LANLARO_MyConstant.setWorkRequest(this.context, this.reminderModel);
                    this.databaseHelper.updateNoterid(tid, rid);
                    if (rid > 0) {
                        Log.e(TAG, "reminder added : " + LANLARO_MyUtils.gettimestring(this.reminderModel.getTime(), "hh:mm aa dd-MM-yy"));
                    } else {
                        Log.e(TAG, "reminder adde fail");
                    }
                } else {
                    // Used for an edited note that already had a reminder row and no new reminder
                    // was picked. The model keeps its loaded values and id.
                    this.databaseHelper.updateReminderTime(this.reminderModel);
                }
                if (isToast) {
                    LANLARO_MyUtils.Toast(this.context, "Note Added");
                }
            } else if (isToast) {
                LANLARO_MyUtils.Toast(this.context, "Note Added");
            }
            // Every save that got past the validation checks closes the screen, including an
            // update.
            finish();
        } else if (isToast) {
            LANLARO_MyUtils.Toast(this.context, "Please Enter Text");
        }
    }

    /**
     * With auto-save on, a silent save is attempted first. If it finishes the activity,
     * super.onBackPressed runs as well. If validation stops it, the screen closes through the
     * normal back action and the edits are dropped. A save held for the ad leaves the page open,
     * with its recording, until the ad closes.
     */
    public void onBackPressed() {
        if (LANLARO_MyPrefrence.getInstance(this.context).getAutoSave()) {
            saveNotes(false);
        }
        if (!this.saveAfterAd) {
            super.onBackPressed();
        }
    }

    /**
     * Turns a level into bars. Child 0 of the visualizer is skipped. Each later child whose index
     * is below db turns pink and the rest turn light pink. For example, db 3 colors children 1 and
     * 2 pink, and db 0 or 1 colors none.
     */
    public void updateMicVolume(int db) {
        for (int i = 1; i < this.layvisulizer.getChildCount(); i++) {
            ImageView v = (ImageView) this.layvisulizer.getChildAt(i);
            if (i < db) {
                v.setBackgroundColor(getResources().getColor(R.color.pink));
            } else if (this.context != null) {
                v.setBackgroundColor(getResources().getColor(R.color.lightpink));
            }
        }
    }

    /**
     * One sampling step. It stops when there is no recorder, and otherwise re-posts itself every
     * SPACE ms until the stop tap removes the callback.
     */
    public void updateMicStatus() {
        int db;
        if (this.mediaRecorder != null) {
            // getMaxAmplitude gives the peak since the last call. Integer division by BASE throws
            // away low levels: an amplitude of 299 gives a ratio of 0.
            int ratio = this.mediaRecorder.getMaxAmplitude() / this.BASE;
            if (ratio > 1) {
                // Converts the ratio to decibels. For example, an amplitude of 30000 gives ratio
                // 100, db = 20 × log10(100) = 40, and 40 / 4 = 10 lights children 1–9. An
                // amplitude of 600 gives ratio 2, db 6, and 6 / 4 = 1 lights none.
                db = (int) (Math.log10(ratio) * 20);
            } else {
                db = 0;
            }
            updateMicVolume(db / 4);
            this.mHandler.postDelayed(this.mUpdateMicStatusTimer, this.SPACE);
        }
    }

    /**
     * Ad requests are built through ConsentSDK.getAdRequest, and this runs once per activity. If
     * the ad is not loaded when saving, saveNotes saves directly with no ad.
     */
    private void loadInterstitial() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_notes_id));
        this.interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
