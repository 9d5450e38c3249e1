package com.jalrovel.bailingniao.task;

import android.os.AsyncTask;

public class BaseTask extends AsyncTask<Object, Object, Object> {

	/**
	 * this method is invoked in the background thread
	 * 
	 * @param params
	 *            parameter
	 * @return results
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
    @Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	/**
	 * cancels the task if it is still running
	 */
	public void cancelIfRunning() {

		// Only a RUNNING task is cancelled; pending or finished tasks are left alone, and true
		// allows the worker thread to be interrupted.
		if (this.getStatus().compareTo(Status.RUNNING) == 0) {
			this.cancel(true);
		}
	}
	
}
