/*
 * Saves a fetched QuoteQuery to the data file for its market type and records the version numbers
 * that came with it in preferences, off the main thread. Execute it with the QuoteQuery first and
 * a MarketDate second.
 */
package com.jalrovel.bailingniao.task;

import com.jalrovel.bailingniao.bean.MarketDate;
import com.jalrovel.bailingniao.bean.QuoteQuery;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.ObjectStorage;
import com.jalrovel.bailingniao.util.PrefsUtil;

public class QuoteFetchTask extends BaseTask {
 
	@Override
	protected Object doInBackground(Object... params) {
		return fetchAndSave(params);
	}

	protected Boolean fetchAndSave(Object... params) {

		QuoteQuery qry = (QuoteQuery) params[0];
		MarketDate versionInfo = (MarketDate) params[1];


		String fileName = null;

		// Types 0 and 1 each save to their own file and store both versions; any other type writes
		// nothing.
		switch (qry.getMarketType()) {
			case 0:
				fileName = AppConstants.dataFilePrefix + "_0" + ".dat";
				ObjectStorage.getInstance().saveObject(qry, fileName);
				// Both markets store their versions under the same two keys, after the save call.
				PrefsUtil.putInt(AppConstants.VERSION_KEY,versionInfo.getVersion());
				PrefsUtil.putInt(AppConstants.TIME_VERSION_KEY,versionInfo.getTimeVersion());
				break;
			case 1:
				fileName = AppConstants.dataFilePrefix + "_1" + ".dat";
				ObjectStorage.getInstance().saveObject(qry, fileName);
				PrefsUtil.putInt(AppConstants.VERSION_KEY,versionInfo.getVersion());
				PrefsUtil.putInt(AppConstants.TIME_VERSION_KEY,versionInfo.getTimeVersion());
				break;
			default:
				break;

		}

		return false;
	}

}
