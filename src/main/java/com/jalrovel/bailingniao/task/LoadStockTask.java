/*
 * Loads a saved QuoteQuery from a per-market data file on a background thread and reports the
 * outcome to the Handler given at construction. The first execute argument is an Integer market
 * type that picks the file; onPostExecute sends SUCCESS with the loaded object in obj and the type
 * in arg1, or FAILURE when loading threw.
 */
package com.jalrovel.bailingniao.task;

import android.os.Handler;
import android.os.Message;

import com.jalrovel.bailingniao.bean.QuoteQuery;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.ObjectStore;

public class LoadStockTask extends BaseTask {
	private QuoteQuery loaded;
	private Handler handler ;

	public static final int FAILURE = -1;
	public static final int SUCCESS = 2;
	private int type;

	@Override
	protected Object doInBackground(Object... params) {
		return loadStock(params);
	}

	public LoadStockTask(Handler handler) {
		this.handler = handler;
	}

	protected Boolean loadStock(Object... params) {
		try {

			// A missing or non-Integer argument throws here and becomes a false result.
			type = (Integer) params[0];

			String fileName = null;

			switch (type) {
				case 0:
					fileName = AppConstants.dataFilePrefix + "_0" + ".dat";
					break;
				case 1:
					fileName = AppConstants.dataFilePrefix + "_1" + ".dat";
					break;

			}
			loaded = (QuoteQuery) ObjectStore.getInstance().loadObject(fileName);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		Message message = new Message();
		if ((Boolean) result) {
			message.what = SUCCESS;
			message.obj = loaded;
			message.arg1 = type;
		} else {
			message.what = FAILURE;
		}
		handler.sendMessage(message);
	}

}
