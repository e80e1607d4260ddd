/*
 * Records voice to MP3 and hands the result to SaveRecordActivity. The start button starts
 * Mp3Recorder and the chronometer and swaps the buttons. The recording button stops both, and
 * saveRecord copies the temporary MP3 to mix.mp3 in the temp directory on a worker thread;
 * recordHandler then opens the save screen and closes this one. The screen is kept on while the
 * window is visible, and onDestroy stops the recorder. Two further helpers copy bundled raw assets
 * to the temp directory and mix a voice file with a looping background file into MP3 through the
 * JNI encoder, using buffers sized from the recorder.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.audiorecorder.Mp3Recorder;
import cn.solvitia.gll.common.FileUtils;
import cn.solvitia.gll.common.JniMp3Encode;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.UIHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RecordingActivity extends BaseActivity {

    Button startRecord, recording, endRecord;

    private TextView title_button, back_button;

    TextView recording_text;

    /**
     * One recorder per activity, final so that every listener and onDestroy act on the same
     * instance.
     */
    final Mp3Recorder recorder = new Mp3Recorder();

    Chronometer recording_time;

    /**
     * Chunk size used by mixBgRecord; it stays 0 until onCreate reads it, so mixBgRecord should
     * only run after onCreate.
     */
    private int bufferSizeInBytes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recording_activity);

        // 防止录音时手机自动黑屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();

        // mixBgRecord allocates both of its read buffers at this size.
        bufferSizeInBytes = recorder.getBufferSize();
        Log.e("H3c---------", "x:" + bufferSizeInBytes);

    }

    private void initView() {
        title_button = (TextView) findViewById(R.id.title_button);
        back_button = (TextView) findViewById(R.id.back_button);
        startRecord = (Button) findViewById(R.id.startRecord);
        recording = (Button) findViewById(R.id.recording);
        endRecord = (Button) findViewById(R.id.endRecord);
        recording_text = (TextView) findViewById(R.id.recoding_text);
        recording_time = (Chronometer) findViewById(R.id.recording_time);
    }

    private void initData() {
        title_button.setText(R.string.my_record_title);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RecordingActivity.this.finish();
            }
        });
        startRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // An IOException here leaves the screen in its current state and tells the user.
                    recorder.startRecording();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    UIHelper.ToastMessage(RecordingActivity.this, "录音启动失败");
                    return;
                }
                // The views switch only after startRecording succeeds, so a failed start leaves
                // the start button showing.
                startRecord.setVisibility(View.GONE);
                recording.setVisibility(View.VISIBLE);
                recording_text.setVisibility(View.VISIBLE);
                recording_time.setVisibility(View.VISIBLE);
                // Resetting the base to the current time makes the chronometer count from zero for
                // each recording.
                recording_time.setBase(SystemClock.elapsedRealtime());// 计时器清零
                recording_time.start();
            }

        });

        recording.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The chronometer stops first so the shown time matches the tap. The recorder
                    // stops before saveRecord copies its temp file, so the copy reads a file the
                    // recorder has finished writing.
                    recording_time.stop();
                    recorder.stopRecording();
                    saveRecord();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    UIHelper.ToastMessage(RecordingActivity.this, "录音保存失败");
                }
            }

        });
        endRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }

        });

    }

    void saveRecord() {
        // pd.show() here pairs with pd.dismiss() in recordHandler; the copy runs off the main
        // thread and posts message 0 when it is done.
        pd.show();
        new Thread() {
            @Override
            public void run() {
                String temPath = AppUtils.getTempMp3Path();
                String toPath = AppUtils.getTempDir() + File.separator + "mix.mp3";

                // Copies AppUtils.getTempMp3Path() into the temp directory as mix.mp3; copyFile's
                // result is not checked before message 0 is sent.
                FileUtils.copyFile(temPath, toPath);
                recordHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Created as a field on the main thread, so case 0 can dismiss pd, start SaveRecordActivity
     * and finish this activity.
     */
    Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                pd.dismiss();
                Intent intent = new Intent();
                intent.setClass(RecordingActivity.this, SaveRecordActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Resets the buttons each time the screen comes to the front: start is shown, and recording
     * and endRecord are hidden. recording_text and recording_time are not changed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startRecord.setVisibility(View.VISIBLE);
        recording.setVisibility(View.GONE);
        endRecord.setVisibility(View.GONE);
    }

    /**
     * Copies each file under the assets raw folder to the temp directory under the same name, 1024
     * bytes at a time. Nested finally blocks close the output before the input for each file. An
     * IOException from any step ends the loop and is dropped, leaving any files already written in
     * place.
     */
    public void copyFileToSD() {
        try {
            String[] mps = getAssets().list("raw");
            if (mps.length > 0) {// raw 目录下有文件时逐个复制
                for (String filePath : mps) {
                    InputStream myInput = getAssets().open("raw/" + filePath);
                    try {
                        FileOutputStream myOutput = new FileOutputStream(new File(AppUtils.getTempDir() + File.separator + filePath));
                        try {
                            byte[] buffer = new byte[1024];
                            int lenght;
                            while ((lenght = myInput.read(buffer)) != -1) {
                                myOutput.write(buffer, 0, lenght);
                            }
                            myOutput.flush();
                        }
                        finally {
                            myOutput.close();
                        }
                    }
                    finally {
                        myInput.close();
                    }
                }
            }
        }
        catch (IOException e) {
        }

    }

    /**
     * 合成录音
     * 
     * @param pathone
     *            配音
     * @param pathtwo
     *            背景音
     */
    public void mixBgRecord(String pathone, String pathtwo, String outpath) {
        byte[] date1 = new byte[bufferSizeInBytes];
        byte[] date2 = new byte[bufferSizeInBytes];

        FileInputStream fp1 = null;
        FileInputStream fp2 = null;
        FileOutputStream ot = null;
        try {
            fp1 = new FileInputStream(pathone);
            fp2 = new FileInputStream(pathtwo);
            ot = new FileOutputStream(outpath);
            int len;
            // The voice file drives the loop. Each chunk of up to bufferSizeInBytes from pathone
            // is mixed with a same-sized read from pathtwo, so the output length follows the voice
            // file.
            while ((len = fp1.read(date1)) != -1) {
                byte[] mixBuff = new byte[len];
                // When the background file runs out, it is reopened and read from the start, so
                // the background loops under a longer voice track.
                if (fp2.read(date2) == -1) {
                    fp2.close();
                    fp2 = new FileInputStream(pathtwo);
                    fp2.read(date2);
                }
                for (int i = 0; i < len; i++) {// 两路数据求和再除以二
                    // Each byte pair is averaged with int division, which truncates toward zero:
                    // 100 and 50 give 75, and -3 and 0 give -1. The sum lies in -256..254, so the
                    // half always fits in a byte.
                    mixBuff[i] = (byte) Math.round((date1[i] + date2[i]) / 2);
                }

                // The mixed bytes are turned into shorts for the JNI encoder, which returns MP3
                // bytes for this chunk to append to the output.
                short[] sbuff = AppUtils.Bytes2Shorts(mixBuff);
                byte[] bt = JniMp3Encode.jniMp3Encode.encodePCM(sbuff, sbuff.length);
                ot.write(bt);

            }
            // Called once after the last chunk and before the output stream is closed.
            JniMp3Encode.jniMp3Encode.deStoryLame();
            fp1.close();
            ot.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // closeQuietly runs for all three streams. This covers fp2, which the try block never
            // closes, and any stream left open when an exception skips the closes above.
            FileUtils.closeQuietly(fp1);
            FileUtils.closeQuietly(fp2);
            FileUtils.closeQuietly(ot);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // stopRecording is called here even if the recording button already called it; an
            // IOException is only printed.
            recorder.stopRecording();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
