/*
 * Lets the user preview a new recording, optionally mix it with one of four bundled background
 * tracks, and save the result as a Story. Previewing and saving both read the single working file
 * mix.mp3 in the temp folder. The original-voice button copies the raw recording into that file.
 * Each style button instead runs saveRecord on a worker thread, which decodes both MP3s to PCM,
 * averages them in mixBgRecord and re-encodes the result into mix.mp3, then posts to saveHandler
 * so playback starts on the UI thread. The static pause flag tracks whether the shared MediaPlayer
 * is idle, and changePlayIcon mirrors it on the listen button.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.audiorecorder.Mp3Recorder;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.DateUtil;
import cn.solvitia.gll.common.FileUtils;
import cn.solvitia.gll.common.JniMp3Encode;
import cn.solvitia.gll.common.MediaUtils;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.db.DatabaseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * 保存录音页面
 */
public class SaveRecordActivity extends BaseActivity {
	Button try_listen,yuansheng,huopo,qingkuai,shuhuan,tianmi;
	private EditText record_name;
	private Button save_button;
	private TextView title_button,back_button;
	/**
	 * Static, so it is shared by every instance; true means the next play() starts url from the
	 * beginning, false means play() pauses instead.
	 */
	static boolean pause = true;
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * Working file read by play() and by the save button, and rewritten by the original-voice
	 * button and by saveRecord.
	 */
	String url = AppUtils.getTempDir()+File.separator+"mix.mp3";
	/**
	 * Block size for mixBgRecord; stays 0 until onCreate reads it from the recorder.
	 */
	private int bufferSizeInBytes = 0;
	/**
	 * Only queried here for its buffer size.
	 */
	final Mp3Recorder recorder = new Mp3Recorder() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_record_activity);
		// Read before initData wires the style buttons, since mixBgRecord allocates its arrays
		// from this size.
		bufferSizeInBytes = recorder.getBufferSize();
		initView();
		initData();
	}
	
	private void initView(){
		try_listen = (Button) findViewById(R.id.try_listen);  //试听录音
		yuansheng = (Button) findViewById(R.id.yuansheng);    //原声
		huopo = (Button) findViewById(R.id.huopo);  //活泼
		qingkuai = (Button) findViewById(R.id.qingkuai);  //轻快
		shuhuan = (Button) findViewById(R.id.shuhuan);   //舒缓
		tianmi = (Button) findViewById(R.id.tianmi);  //甜蜜
		record_name = (EditText) findViewById(R.id.record_name);  //录音名称
		save_button = (Button) findViewById(R.id.save_button);  //保存录音
		title_button = (TextView) findViewById(R.id.title_button);  //标题
		back_button = (TextView) findViewById(R.id.back_button);
	}
	
	private void initData(){
		title_button.setText("我的录音");
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns to the recording screen and closes this one.
				Intent intent = new Intent();
				intent.setClass(SaveRecordActivity.this, RecordingActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		try_listen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				play();
			}
		});
		yuansheng.setOnClickListener(new View.OnClickListener() {  //设置原声
			
			@Override
			public void onClick(View arg0) {
			    // The copy runs on the UI thread between show and dismiss; pause is forced true so
			    // play() restarts on the new file rather than pausing.
			    pd.show();
				FileUtils.copyFile(AppUtils.getTempMp3Path(), url);  //将原声拷贝到mix.mp3中
				pd.dismiss();
				pause = true;
				play();
				yuansheng.setBackgroundResource(R.drawable.recoed_save_press);
				huopo.setBackgroundResource(R.drawable.recoed_save_normal);
				qingkuai.setBackgroundResource(R.drawable.recoed_save_normal);
				shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
				tianmi.setBackgroundResource(R.drawable.recoed_save_normal);
			}
		});
		huopo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// saveRecord returns as soon as its thread starts, so the highlight changes before
				// the mix is ready.
				saveRecord("huopo");
				yuansheng.setBackgroundResource(R.drawable.recoed_save_normal);
				huopo.setBackgroundResource(R.drawable.recoed_save_press);
				qingkuai.setBackgroundResource(R.drawable.recoed_save_normal);
				shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
				tianmi.setBackgroundResource(R.drawable.recoed_save_normal);
			}
		});
		qingkuai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				saveRecord("qingkuai");
				yuansheng.setBackgroundResource(R.drawable.recoed_save_normal);
				huopo.setBackgroundResource(R.drawable.recoed_save_normal);
				qingkuai.setBackgroundResource(R.drawable.recoed_save_press);
				shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
				tianmi.setBackgroundResource(R.drawable.recoed_save_normal);
			}
		});
		shuhuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				saveRecord("shuhuan");
				yuansheng.setBackgroundResource(R.drawable.recoed_save_normal);
				huopo.setBackgroundResource(R.drawable.recoed_save_normal);
				qingkuai.setBackgroundResource(R.drawable.recoed_save_normal);
				shuhuan.setBackgroundResource(R.drawable.recoed_save_press);
				tianmi.setBackgroundResource(R.drawable.recoed_save_normal);
			}
		});
		tianmi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				saveRecord("tianmi");
				yuansheng.setBackgroundResource(R.drawable.recoed_save_normal);
				huopo.setBackgroundResource(R.drawable.recoed_save_normal);
				qingkuai.setBackgroundResource(R.drawable.recoed_save_normal);
				shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
				tianmi.setBackgroundResource(R.drawable.recoed_save_press);
			}
		});

		save_button.setOnClickListener(new View.OnClickListener() { //保存录音
			
			@Override
			public void onClick(View arg0) {
				String title = record_name.getText().toString();
				// Nothing is copied or stored until a name is entered.
				if(StringUtils.isEmpty(title)){
					UIHelper.ToastMessage(SaveRecordActivity.this, "请先填写故事名字");
				}else{
					Story record = new Story();
					record.setId(0);
					record.setName(title);
					record.setSdate(DateUtil.getToday());
					record.setAccountId(DataPoolUtils.getCurrentUser(SaveRecordActivity.this));
					// Dashes are stripped from a random UUID, giving a 32-character hex name plus
					// .mp3 so saved files do not overwrite one another.
					String uuid = UUID.randomUUID().toString().replace("-", "")+".mp3";
					FileUtils.copyFile(url, AppUtils.getAudioDir()+File.separator+uuid);
					record.setLocalurl(AppUtils.getAudioDir()+File.separator+uuid);
					int longTime = 0;
					// A throwaway player that only reads the duration in milliseconds; on any
					// exception longTime stays 0 and the duration text is left unset.
					MediaPlayer mmp = new MediaPlayer(); 
					try {
						mmp.setDataSource(record.getLocalurl());
						mmp.prepare();
						longTime = mmp.getDuration();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						if(mmp!=null){
							mmp.release();  //释放临时的播放器
						}
					}
					
					if(longTime!=0){
						record.setTimelen(MediaUtils.formatTime(longTime));
					}
					DatabaseUtils.addOrUpdateStory(SaveRecordActivity.this, record, 2);
					finish();
				}
			}
		});
		
		// When playback ends on its own, the flag resets so the next press restarts from the
		// beginning.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				pause = true;
				changePlayIcon();
			}
		});
	}
	
	void changePlayIcon(){
		if(pause){
			try_listen.setBackgroundResource(R.drawable.try_listen);
		}else{
			try_listen.setBackgroundResource(R.drawable.control_pause);
		}
	}
	
	void saveRecord(final String name){
		// Resetting mp drops its hold on mix.mp3 before the worker overwrites it; the dialog stays
		// up until saveHandler dismisses it.
		pd.show();
		if(mp!=null){
			mp.reset();
		}
		new Thread(){
			@Override
			public void run() {
				try{
				// The asset must be in the temp folder before the background track can be decoded
				// from there.
				copyFileToSD(name);
				String temPath = AppUtils.getTempMp3Path();  //原始的录音文件
				String temPcm = AppUtils.getTempPcmPath();  //转化后的录音文件
				JniMp3Encode.jniMp3Encode.mp3ToPCM(temPath, temPcm);  //mp3转化为pcm文件
 				String bgPath = AppUtils.getTempDir()+File.separator+name+".mp3";   //背景音乐文件
				String bgTemp = bgPath.replace(".mp3", ".pcm");  //转化后的背景音乐文件
				JniMp3Encode.jniMp3Encode.mp3ToPCM(bgPath, bgTemp);  //mp3转化为pcm文件
				// Same path as url, so the mix replaces the working file that play() reads.
				String mixPcm = AppUtils.getTempDir()+File.separator+"mix.mp3";  //保存录音和音乐播放的文件
				mixBgRecord(temPcm,bgTemp,mixPcm);
				// Message 0 reports success and 1 failure; saveHandler handles both on the UI
				// thread.
				saveHandler.sendEmptyMessage(0);
				}catch(Exception e){
					e.printStackTrace();
					saveHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	/**
	 * Copies the bundled background track from assets into the temp folder once. An existing copy
	 * is reused. An IOException is printed, any partial copy is removed, and the caller goes on.
	 */
	public void copyFileToSD(String name){
	    try {
	    	String mp3 = name+".mp3";
	        File file=new File(AppUtils.getTempDir()+File.separator+mp3);
	        // Only a missing file triggers a copy, so a track copied on an earlier run is reused.
	        if (!file.exists()) {
	            InputStream is=this.getAssets().open("raw/"+mp3);
	            FileOutputStream fos=null;
	            try {
	                fos=new FileOutputStream(new File(AppUtils.getTempDir()+File.separator+mp3));
	                byte[] buffer=new byte[1024];
	                int len;
	                while (-1!=(len=is.read(buffer))) {
	                    fos.write(buffer,0,len);
	                }
	                fos.flush();
	                fos.close();
	                fos=null;
	            } catch (IOException e) {
	                // The partial file is removed so a later call sees it missing and copies
	                // again.
	                FileUtils.closeQuietly(fos);
	                file.delete();
	                throw e;
	            } finally {
	                FileUtils.closeQuietly(is);
	                FileUtils.closeQuietly(fos);
	            }
	        }
	  } catch (IOException e) {
	      e.printStackTrace();
	  }
	}

	/**
	 * Mixes two 16-bit little-endian PCM files in blocks of bufferSizeInBytes bytes, i.e.
	 * bufferSizeInBytes/2 samples, and writes the encoded result to outpath. Read and write errors
	 * are printed and rethrown unchecked.
	 */
	public void mixBgRecord(String audiopath,String bgpath,String outpath){
		byte[] audiodata = new byte[bufferSizeInBytes];
		byte[] bgdata = new byte[bufferSizeInBytes];
		FileInputStream audioInput = null;
		FileInputStream bgInput = null;
		FileOutputStream out = null;
		try {
			audioInput = new FileInputStream(audiopath);
			bgInput = new FileInputStream(bgpath);
			out = new FileOutputStream(outpath);
			if(audioInput!=null && bgInput!=null){
				int read;
				// Each pass reads up to bufferSizeInBytes of voice; the last read can be shorter,
				// so only read/2 samples are mixed and encoded.
				while((read=audioInput.read(audiodata))!=-1){
					byte[] mp3buffer=new byte[bufferSizeInBytes];
					 short[] mixBuff = new short[bufferSizeInBytes /2];
					 // At the end of the background stream it is reopened and read from the start,
					 // so a shorter track loops under a longer recording.
					 if(bgInput.read(bgdata)==-1){
						 bgInput.close();
						 bgInput = new FileInputStream(bgpath);
						 bgInput.read(bgdata);
					 }
					 short[] innerBuf1 = new short[bufferSizeInBytes /2];  
					 short[] innerBuf2= new short[bufferSizeInBytes /2];
					 ByteBuffer.wrap(audiodata).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get( innerBuf1 );
					 ByteBuffer.wrap(bgdata).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get( innerBuf2 );
					 for(int i = 0; i < read /2; i++){  
					        // Averaging keeps the sum within short range, for example
					        // (32767+32767)/2 = 32767; 1000 and 3000 give 2000, and -3 and 0 give
					        // -1 because int division truncates toward zero.
					        mixBuff[i] = (short) Math.round((innerBuf1[i] + innerBuf2[i])/2) ;  
					    }
					 // The mixed buffer is passed for both channel arguments; the return value is
					 // the byte count placed in mp3buffer.
					 int encodedSize = JniMp3Encode.encode( mixBuff, mixBuff,read/2, mp3buffer);
					 out.write(mp3buffer, 0, encodedSize);
				}
				// After the last block, flush drains the encoder's remaining output into tail, and
				// close then ends the encoder session.
				byte[] tail = new byte[7200];
				out.write(tail, 0, JniMp3Encode.flush(tail));
				JniMp3Encode.close();
				audioInput.close();
				bgInput.close();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			FileUtils.closeQuietly(audioInput);
			FileUtils.closeQuietly(bgInput);
			FileUtils.closeQuietly(out);
		}
	}
	
	/**
	 * Created without a Looper argument while the activity is built, so messages from the worker
	 * thread are handled on the main thread.
	 */
	Handler saveHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				pd.dismiss();
				UIHelper.ToastMessage(SaveRecordActivity.this, "录音添加背景音乐成功");
				// Forcing pause true makes play() load the new mix rather than pause.
				pause = true;
				play();
				break;
			case 1:
				pd.dismiss();
				UIHelper.ToastMessage(SaveRecordActivity.this, "录音添加背景音乐失败");
				break;
			}
		};
	};
	@Override
	protected void onDestroy() {
		// Frees the player and then the native encoder that mixBgRecord used.
		if(mp!=null){
			mp.release();
		}
		JniMp3Encode.jniMp3Encode.deStoryLame();
		super.onDestroy();
	}
	
	/**
	 * Acts as a toggle: while playing it pauses, otherwise it resets and plays url from the start,
	 * so a paused preview never resumes mid-file. If an exception is thrown, the exception is
	 * printed and the icon is not updated.
	 */
	void play(){
		try {
			if(!pause){
				pause = true;
				mp.pause();
			}else{
				mp.reset();
				mp.setDataSource(url);
				mp.prepare();
				mp.start();
				pause = false;
			}
			changePlayIcon();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
