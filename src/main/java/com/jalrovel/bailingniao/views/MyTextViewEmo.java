/*
 * TextView that animates emoticons: each instance starts its own thread, which every 300 ms, while
 * the window has focus, advances each AnimatedEmoticon in the list and requests a redraw.
 * toSpannable refills that list through AppUtils.buildEmoticonText when text is converted. stop
 * ends the loop and drops the list.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalrovel.bailingniao.widget.emoticon.AnimatedEmoticon;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.Hashtable;
import java.util.Vector;

public class MyTextViewEmo extends TextView implements Runnable {

	private final int refreshInterval = 300;						//刷新间隔时间(ms)

	/**
	 * Static, so one flag controls the threads of all instances: any constructor sets it true
	 * again, and stop on one view ends every running loop.
	 */
	public static boolean running = true;
	private Context context = null;

	private Vector<AnimatedEmoticon> emoticons;
	private Hashtable<Integer, AnimatedEmoticon> emoticonCache;

	public MyTextViewEmo(Context context) {
		super(context);
		running = true;

		this.context = context;

		emoticons = new Vector<AnimatedEmoticon>();
		emoticonCache = new Hashtable<Integer, AnimatedEmoticon>();

		//开启刷新线程
		new Thread(this).start();
	}

	public MyTextViewEmo(Context context, AttributeSet attrs) {
		super(context, attrs);
		running = true;

		this.context = context;

		emoticons = new Vector<AnimatedEmoticon>();
		emoticonCache = new Hashtable<Integer, AnimatedEmoticon>();

		//开启刷新线程
		new Thread(this).start();
	}

	/**
	 * 使用表情替换字符串
	 *
	 * @param check 待检查的字符串
	 */
	public SpannableString toSpannable(String check) {
		// Only emoticons from the latest converted text stay animated.
		if (emoticons.size() > 0) {
			emoticons.clear();												//清空列表
		}

		return AppUtils.buildEmoticonText(context, check, emoticons);
	}


//**********************实现动画（屏幕刷新）********************************/

	/**
	 * 刷新线程
	 */
	public void run() {
		while (running) {

			//判断窗口的焦点变化
			if (super.hasWindowFocus()) {

				//所有动画更新一次
				Vector<AnimatedEmoticon> list = emoticons;
				if (list != null) {
					// Locks the Vector so the list is not changed while it is being iterated.
					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							AnimatedEmoticon emoticon = list.get(i);
							emoticon.run();
						}
					}
				}

				//通知重画
				postInvalidate();
			}

			//休眠
			pause();
		}
	}

	/**
	 * 线程挂起
	 */
	private void pause() {
		try {
			// An interrupt is printed and the loop continues while running stays true.
			Thread.sleep(refreshInterval);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 线程停止
	 */
	public void stop() {
		running = false;
		// After this, emoticons is null, and the refresh loop skips it while it is null.
		emoticons.clear();
		emoticons = null;
	}

	//内联类
	class ClickSpan extends ClickableSpan implements OnClickListener {
		private final OnClickListener listener;

		public ClickSpan(OnClickListener listener) {
			this.listener = listener;
		}

		public void onClick(View view) {
			listener.onClick(view);
		}
	}
}
