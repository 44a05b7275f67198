/*
 * Shows one poem taken from the intent extra "poem": title, author, content with or without
 * pinyin, and description, all in a kaiti asset font over a randomly chosen background. Font sizes
 * and the pinyin choice are read from the "config" preferences at start and written back when
 * changed or when the screen pauses. A hold-to-talk button records AMR voice into a temporary
 * file, and on release the take is copied, overwritten or merged into a per-poem file that the
 * play button plays back. The recorder is shared state: record(), stop() and the error listener
 * release it and set the field to null, and settings() builds a new one before each take.
 */
package org.vv.tang300;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.vv.business.AmrMergeTools;
import org.vv.business.AuthorUtils;
import org.vv.business.GDTBanner;
import org.vv.business.MD5Utils;
import org.vv.business.SDCardHelper;
import org.vv.vo.Poem;

/**
 * 诗词内容界面
 */
public class ContentActivity extends Activity {
	private static final String TAG = "ContentActivity";
	/**
	 * Current text sizes in sp, loaded from preferences in onCreate and changed in 0.5 sp steps by
	 * the font buttons.
	 */
	float titleSize, authorSize, contentSize, descSize;
	ImageView ivFontSmall, ivFontBig,ivEnter;
	PYTextView tvContent;
	TextView tvTitle, tvAuthor, tvDesc, btnPY, tvContentHidePY;
	Button btnBack, btnRecord;
	ImageButton ibPlay;
	LinearLayout recordBar;
	String[] options;
	Poem poem;
	MediaRecorder mediaRecorder;
	MediaPlayer mediaPlayer;
	/**
	 * True only between a successful mediaRecorder.start() in record() and the next stop() or
	 * recorder error; it blocks playback while set.
	 */
	boolean isRecording = false;// 是否录音标志位
	File recordFile, recordTmpFile;// 录音文件及录音临时文件
	String recordFileName = "";// 录音文件名称
	long recordTime;
	boolean isShowPY = false;// 是否显示拼音
	VoiceDialog voiceDialog;
	/**
	 * Null when AuthorUtils has no intro for this author, which hides the arrow and makes author
	 * clicks do nothing.
	 */
	String authorIntro = null;
	private Typeface mFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		
		// The banner is created only once the wall-clock time in epoch milliseconds is past this
		// fixed constant; before that, no ad view is built.
		if (System.currentTimeMillis() > 1506758838147L) {
			// 广告
			new GDTBanner(this);
		}
		
		
		mFace = Typeface.createFromAsset(getAssets(), "fonts/kaitiGB2312.ttf");

		options = new String[] { getString(R.string.copy),
				getString(R.string.share) };

		// Most of onCreate reads this poem without a null check, so the activity must be started
		// with a Poem in the "poem" extra.
		poem = (Poem) getIntent().getSerializableExtra("poem");
		// 设置背景图片
		Random r = new Random();
		// nextInt(7) yields 0 to 6, so index runs from 2 to 8 and the background is one of the
		// drawables bg2 through bg8.
		int index = r.nextInt(7) + 2;
		System.out.println(index);

		int imgId = getResources().getIdentifier("bg" + index, "drawable",
				getPackageName());
		LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_root);
		llRoot.setBackgroundResource(imgId);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvAuthor = (TextView) findViewById(R.id.tv_author);
		tvContent = (PYTextView) findViewById(R.id.tv_content);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		ivEnter = (ImageView)findViewById(R.id.iv_enter);
		btnPY = (TextView) findViewById(R.id.btn_py);
		tvContentHidePY = (TextView) findViewById(R.id.tv_content_hide_py);
		recordBar = (LinearLayout) findViewById(R.id.record_bar);

		// 读取字体设置信息
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		// Defaults apply on first run: title 16, author 14, content 16, description 14 sp. Both
		// content views share contentSize so switching pinyin does not change the text size.
		titleSize = sharedPreferences.getFloat("title_size", 16);
		authorSize = sharedPreferences.getFloat("author_size", 14);
		contentSize = sharedPreferences.getFloat("content_size", 16);
		descSize = sharedPreferences.getFloat("desc_size", 14);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, authorSize);
		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSize);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
		tvContentHidePY.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);

		ivFontSmall = (ImageView) findViewById(R.id.iv_font_small);
		ivFontBig = (ImageView) findViewById(R.id.iv_font_big);

		
		
		
		// 设置字体
		tvContent.setTypeface(mFace);
		tvContentHidePY.setTypeface(mFace);	
		tvDesc.setTypeface(mFace);
		tvTitle.setTypeface(mFace);
		tvAuthor.setTypeface(mFace);

		// 设置值
		
		tvTitle.setText(poem.getTitle());
		tvAuthor.setText("诗人：" + poem.getAuthor());
		isShowPY = sharedPreferences.getBoolean("show_py", false);
		// Exactly one of the two content views is visible at a time: tvContent is the PYTextView
		// that draws pinyin, tvContentHidePY is the plain copy.
		if (isShowPY) {
			// 显示拼音
			tvContentHidePY.setVisibility(View.GONE);
			tvContent.setVisibility(View.VISIBLE);
			btnPY.setText(getString(R.string.hide_py));
		} else {
			// 隐藏拼音
			tvContentHidePY.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.GONE);
			btnPY.setText(getString(R.string.show_py));
		}

		// The toggle only flips the flag and visibility; the flag is saved to "show_py" in
		// onPause, not here.
		btnPY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击显示或关闭拼音
				if (isShowPY) {
					isShowPY = false;
					btnPY.setText(getString(R.string.show_py));
					tvContentHidePY.setVisibility(View.VISIBLE);
					tvContent.setVisibility(View.GONE);
				} else {
					isShowPY = true;
					btnPY.setText(getString(R.string.hide_py));
					tvContentHidePY.setVisibility(View.GONE);
					tvContent.setVisibility(View.VISIBLE);
				}
			}
		});
		// Both views receive the same HTML-rendered content; only tvContent also gets the pinyin
		// string.
		tvContentHidePY.setText(Html.fromHtml(poem.getContent()));
		tvContent.setText(Html.fromHtml(poem.getContent()));
		tvContent.setPy(poem.getPy());
		tvDesc.setText(Html.fromHtml(poem.getDesc()));

		// 返回点击
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		
		//作者点击
		authorIntro = AuthorUtils.getInstance().getIntro(poem.getAuthor());
		if(authorIntro != null){
			ivEnter.setVisibility(View.VISIBLE);
		} else {
			ivEnter.setVisibility(View.GONE);
		}
		// The arrow forwards to the author label through performClick so both share one handler
		// and the same null check.
		ivEnter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvAuthor.performClick();
			}
		});
		tvAuthor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (authorIntro != null) {
					Intent intent = new Intent(ContentActivity.this,
							AuthorIntroActivity.class);
					// The intro screen receives one string of author name, a full-width colon and
					// the intro text.
					intent.putExtra("authorIntro", poem.getAuthor() + "："
							+ authorIntro);
					startActivity(intent);
					overridePendingTransition(R.anim.view_move_left_show,
							R.anim.view_move_left_hide);
				}
			}
		});

		// 点击如果为复制选项，则将诗词内容复制至剪切板，否则进行分享
		tvContentHidePY.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ContentActivity.this)// 对话框
						.setTitle(getString(R.string.option))// 对话框标题
						.setItems(options, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击后执行相应的方法
								// 先处理文本
								String content = poem.getContent()
										.replaceAll("<br />", "")
										.replaceAll("　", "");
								switch (which) {
								case 0:
									// 复制至剪切板
									ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									clipboardManager.setText(content);
									break;
								case 1:
									// 分享,弹出分享选择列表
									Intent shareIntent = new Intent(
											Intent.ACTION_SEND);
									shareIntent.setType("text/html");
									shareIntent.putExtra(Intent.EXTRA_TEXT,
											content);
									shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(Intent.createChooser(
											shareIntent, getString(R.string.share)));
									break;

								default:
									break;
								}
							}
						}).create()// 创建 android.app.AlertDialog type
						.show();// 显示 android.app.AlertDialog
			}
		});
		
		// Same copy/share dialog as the plain view, so the menu works whichever content view is
		// visible.
		tvContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ContentActivity.this)// 对话框
						.setTitle(getString(R.string.option))// 对话框标题
						.setItems(options, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击后执行相应的方法
								// 先处理文本
								String content = poem.getContent()
										.replaceAll("<br />", "")
										.replaceAll("　", "");
								switch (which) {
								case 0:
									// 复制至剪切板
									ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									clipboardManager.setText(content);
									break;
								case 1:
									// 分享,弹出分享选择列表
									Intent shareIntent = new Intent(
											Intent.ACTION_SEND);
									shareIntent.setType("text/html");
									shareIntent.putExtra(Intent.EXTRA_TEXT,
											content);
									shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(Intent.createChooser(
											shareIntent, getString(R.string.share)));
									break;

								default:
									break;
								}
							}
						}).create()// 创建 android.app.AlertDialog type
						.show();// 显示 android.app.AlertDialog
			}
		});

		// 缩小字体
		ivFontSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each size drops by 0.5 and is then clamped on its own. From the defaults one tap
				// gives title 15.5, author 13.5, desc 13.5, content 15.5; after four taps content
				// is 14 and further taps keep it at 14.
				titleSize -= 0.5f;
				authorSize -= 0.5f;
				descSize -= 0.5f;
				contentSize -= 0.5f;
				if (titleSize <= 14) {
					titleSize = 14;
				}
				if (authorSize <= 12) {
					authorSize = 12;
				}
				if (contentSize <= 14) {
					contentSize = 14;
				}
				if (descSize <= 12) {
					descSize = 12;
				}
				setFont();

			}
		});

		// 放大字体
		ivFontBig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upper limits are title 20, author 18, content 24, desc 18. Content starting at
				// 16 reaches 24 after sixteen taps and stays there.
				titleSize += 0.5f;
				authorSize += 0.5f;
				descSize += 0.5f;
				contentSize += 0.5f;
				if (titleSize >= 20) {
					titleSize = 20;
				}
				if (authorSize >= 18) {
					authorSize = 18;
				}
				if (contentSize >= 24) {
					contentSize = 24;
				}
				if (descSize >= 18) {
					descSize = 18;
				}

				setFont();
			}
		});

		// 播放录音文件
		ibPlay = (ImageButton) findViewById(R.id.ib_play);

		btnRecord = (Button) findViewById(R.id.btnRecord);
		// 播放监听
		ibPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Playback is ignored while recording, since record() also disables the button.
				if (isRecording) {
					return;
				}
				if (recordFile == null || !recordFile.exists()) {
					Toast.makeText(ContentActivity.this, "录音文件不存在",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// A second tap while playing resets the player, acting as stop; reset() is also
				// required before setDataSource can be called again.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.reset();
					ibPlay.setImageResource(R.drawable.ic_media_play);
				} else {
					mediaPlayer.reset();
					try {
						Log.d("", recordFile.getAbsolutePath());
						mediaPlayer.setDataSource(recordFile.getAbsolutePath());
						mediaPlayer.prepare();
						mediaPlayer.start();
						ibPlay.setImageResource(R.drawable.ic_media_stop);
					} catch (IllegalArgumentException e) {
					} catch (SecurityException e) {
					} catch (IllegalStateException e) {
					} catch (IOException e) {
					}
				}
			}
		});

		// 录音
		btnRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Holding the button records; releasing it stops, measures the duration and
				// decides what to keep.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					record();
					btnRecord.setText("松开完成录音");
					voiceDialog.show();
					recordTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					stop();
					btnRecord.setText("按住录音");
					voiceDialog.hide();
					// 如果录音小于2秒，则不保存
					recordTime = System.currentTimeMillis() - recordTime;
					if (recordTime < 2000) {
						Toast.makeText(ContentActivity.this, "录音时间过短",Toast.LENGTH_SHORT)
								.show();
					} else {
						// 判断当前是否存在录音文件
						if (recordFile.exists()) {
							// 替换
							AlertDialog dialog = new AlertDialog.Builder(ContentActivity.this)
									.setTitle("追加还是覆盖之前录音？")
									.setPositiveButton(
											"覆盖",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													dialog.dismiss();

													// 删除之前的录音文件
													recordFile.delete();
													// 将当前录音写入文件
													try {
														copyFile(recordTmpFile,recordFile);
													} catch (IOException e) {
														Log.e(TAG,"复制失败！！！");
													}
													// 删除临时的录音文件
													recordTmpFile.delete();
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											})
									.setNeutralButton(
											"追加",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 追加录音
													AmrMergeTools tools = new AmrMergeTools();
													tools.merge(recordFile, recordTmpFile);
													// 删除临时的录音文件
													recordTmpFile.delete();
													dialog.dismiss();
												}
											}).create();

							Window window = dialog.getWindow();
							window.setGravity(Gravity.CENTER);
							window.setWindowAnimations(R.style.dialog_anim);
							dialog.show();

						} else {
							// 将当前录音写入文件
							try {
								// No earlier recording exists, so the take is copied into the
								// per-poem file directly and the temporary file is removed.
								copyFile(recordTmpFile, recordFile);
							} catch (IOException e) {
								Log.e(TAG,"复制失败！！！");
							}
							// 删除临时的录音文件
							recordTmpFile.delete();
						}
					}
					break;

				default:
					break;
				}
				// Returning true consumes every touch event, so the button never also gets a
				// normal click.
				return true;
			}
		});

		// 初始化录音文件
		recordFileName = MD5Utils.toMd5(poem.getAuthor() + poem.getTitle());
		recordFile = new File(SDCardHelper.getCacheDir(getPackageName()),
				(recordFileName + ".amr"));
		recordTmpFile = new File(SDCardHelper.getCacheDir(getPackageName())
				+ "tmp.amr");

		voiceDialog = new VoiceDialog(ContentActivity.this,
				R.style.theme_voice_dialog);

		// mediaRecorder may be replaced later: stop() and the error listener release it and set it
		// to null, and settings() builds a new one.
		mediaRecorder = new MediaRecorder();
		mediaPlayer = new MediaPlayer();
		// Restores the play icon when a recording finishes playing on its own.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				ibPlay.setImageResource(R.drawable.ic_media_play);
			}
		});
		
		// This flag comes from the default preferences, not from "config", so it is set elsewhere
		// in the app.
		boolean isShowRecordBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("record_bar_visible", true);
		if(isShowRecordBar){
			recordBar.setVisibility(View.VISIBLE);
		}else{
			recordBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends any playback with reset() and finishes a running recording, leaving mediaRecorder null
	 * so the next record() starts with a fresh recorder.
	 */
	private void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}

		if (isRecording == true) {
			try {
				// MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
				// as on a very short press; it is caught so the recorder is still released.
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				Log.e("", "mediaRecorder stop()");
			}
			mediaRecorder.release();
			mediaRecorder = null;
			ibPlay.setEnabled(true);
			isRecording = false;
		}
	}

	/**
	 * Stops playback and any leftover recording before configuring and starting a new take into
	 * recordTmpFile.
	 */
	private void record() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			ibPlay.setImageResource(R.drawable.ic_media_play);
		}
		if (isRecording == true) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				Log.e("", "mediaRecorder stop()");
			}
			mediaRecorder.release();
			mediaRecorder = null;
			ibPlay.setEnabled(true);
			isRecording = false;
		}
		// Only start when configuration and prepare succeeded. On success the play button is disabled
		// until stop() or the error listener enables it again.
		if (settings()) {
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();

				ibPlay.setEnabled(false);
				isRecording = true;
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns false if any setup call throws, which makes record() skip prepare and start. The
	 * setup order (source, format, encoder, output file) is the order MediaRecorder requires.
	 */
	private boolean settings() {
		boolean result = true;
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// AMR_NB is used from Jelly Bean on and RAW_AMR on older releases; either way the
			// encoder is AMR narrowband, matching the .amr file names.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			} else {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			}
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(recordTmpFile.getAbsolutePath());

			mediaRecorder
					.setOnErrorListener(new MediaRecorder.OnErrorListener() {
						@Override
						public void onError(MediaRecorder mr, int what,
								int extra) {
							// An error during recording releases the recorder and resets the flag
							// and play button, just as stop() does, then tells the user.
							if (mediaRecorder != null) {
								try {
									mediaRecorder.stop();
								} catch (RuntimeException e) {
									Log.e("", "mediaRecorder stop()");
								}
								mediaRecorder.release();
								mediaRecorder = null;
							}
							isRecording = false;
							ibPlay.setEnabled(true);

							Toast.makeText(ContentActivity.this, "录音发生错误",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Applies the current sizes to all five text views and saves them with commit(), which writes
	 * synchronously, so the next opening of this screen loads the same sizes.
	 */
	private void setFont() {
		// 调整字体
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, authorSize);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSize);
		tvContentHidePY.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);

		// 保存字体大小信息
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("title_size", titleSize);
		editor.putFloat("author_size", authorSize);
		editor.putFloat("content_size", contentSize);
		editor.putFloat("desc_size", descSize);
		editor.commit();
	}

	// 监听返回按钮，返回主页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same right-slide animation as the back button instead of
		// the default transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		stop();
		btnRecord.setText("按住录音");
		voiceDialog.hide();
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("show_py", isShowPY);
		editor.commit();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both media objects hold native resources; the recorder is set to null so no later call
		// can use the released instance.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		super.onDestroy();
	}
	/**
	 * Copies the whole file through an 8 KB buffer. FileOutputStream without append truncates the
	 * target, so an existing file is overwritten. IOExceptions propagate to the callers, which log
	 * them.
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] b = new byte[1024 * 8];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // The buffered output is flushed before the finally block closes both streams, and
            // each stream is closed only if it was opened.
            outBuff.flush();
        } finally {
            if (inBuff != null)
                inBuff.close();
            if (outBuff != null)
                outBuff.close();
        }
    }
}
