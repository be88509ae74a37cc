/*
 * The dialog's one Record button starts and stops a MediaRecorder that writes AMR narrowband 3GP
 * into a fresh file in the activity's files directory. The recorder field is the state: null means
 * idle. The positive button stops any recording still running, then hands the last file's name and
 * path to the listener, which stores them.
 */
package com.calmezo.fakecallingapp.recorddialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice from the microphone into a new file in the app's storage. The message and the
 * positive button may be set after show(): they are read when the dialog is built and when the
 * button is pressed.
 */
public class RecordDialog extends DialogFragment {

    /**
     * Receives the file name and absolute path of the last recording, and is called only when one
     * was made.
     */
    public interface ClickListener {
        void OnClickListener(String audio_name, String audio_path);
    }

    private String message;
    private String positiveText;
    private ClickListener positiveListener;

    private MediaRecorder recorder;
    private File audioFile;

    /**
     * The title travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment; the message and listener fields are not kept.
     */
    public static RecordDialog newInstance(String title) {
        RecordDialog recordDialog = new RecordDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        recordDialog.setArguments(args);
        return recordDialog;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, ClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Button btnRecord = new Button(getActivity());
        btnRecord.setText("Record");
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recorder is non-null exactly while a recording runs, so it decides which way the
                // button toggles.
                if (recorder == null) {
                    startRecording();
                    btnRecord.setText("Stop");
                } else {
                    stopRecording();
                    btnRecord.setText("Record");
                }
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(message)
                .setView(btnRecord)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stopping first finishes the file before the listener reads its path.
                        // With nothing recording this does nothing.
                        stopRecording();
                        // Nothing recorded yet: nothing to save.
                        if (audioFile != null) {
                            positiveListener.OnClickListener(audioFile.getName(), audioFile.getAbsolutePath());
                        }
                    }
                })
                .create();
    }

    private void startRecording() {
        try {
            // Each press of Record makes a new file, so a second take in the same dialog moves
            // audioFile, and the saved path is that of the last take.
            audioFile = File.createTempFile("voice_", ".3gp", getActivity().getFilesDir());
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Calling them out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing both fields returns the dialog to idle, so the positive button then saves
            // nothing.
            recorder = null;
            audioFile = null;
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            // Nulling the field after release lets the next press build a new recorder.
            recorder = null;
        }
    }
}
