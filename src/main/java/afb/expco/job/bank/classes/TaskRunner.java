/*
 * Runs either an HTTP call through ServiceHandler or a caller-supplied doTask off the UI thread,
 * and passes the response text to a listener on the UI thread. setShowProgrss must be called
 * before execute so onPreExecute can show a ProgressDialog. After doInBackground finishes,
 * onPostExecute calls the listener and dismisses the dialog. Cancelling the dialog cancels the
 * task and suppresses the listener; the doTask path leaves webResult null, so the listener then
 * receives null.
 */
package afb.expco.job.bank.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class TaskRunner extends AsyncTask<Void,Void,Void>
{
	 /**
	  * webResult is written in doInBackground and read in onPostExecute; AsyncTask makes the
	  * background write visible to the UI thread.
	  */
	 String url=null,webResult;
	 List<NameValuePair> params=null;
	 /**
	  * Defaults to POST, so the url and listener constructor sends a POST with no parameters.
	  */
	 int method=ServiceHandler.POST;
	 ProgressDialog pd;
	 Context context=null;
	 boolean canceled=false;
	 String message=null;
	 private boolean cancelable=true;
	
	private onTaskCompleteListener mListener = null;
	private doTask mTask = null;
	
	//Custom work run in the background when no url is given
	public interface doTask { 
		public void doTask();
	}
	
	public interface onTaskCompleteListener {
		public void onTaskComplete(String result);
	}
	
	/**
	 * A null url makes doInBackground take the doTask path, so task must not be null.
	 */
	public TaskRunner(doTask task){
		this.url=null; 
		this.mTask=task;
	}
	
	public TaskRunner(String url, int method, List<NameValuePair> params,onTaskCompleteListener listener)
	{
		this.url=url;
		this.params=params;
		this.method=method;
		this.mListener=listener;
	}
	
	public TaskRunner(String url,onTaskCompleteListener listener)
	{
		this.url=url;
		this.mListener=listener;
	}
	
	public void setonTaskCompleteListener(onTaskCompleteListener listener)
	{
		this.mListener=listener;
	}
	
	/**
	 * A null message falls back to "Loading..."; the dialog appears only if this runs before
	 * execute.
	 */
	public void setShowProgrss(Context context, String message, boolean cancelable) {
		this.context=context;
		this.cancelable=cancelable;
		
		if (message != null)
			this.message = message;
		else 
			this.message = "Loading...";
	}
	 
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		if (context!=null)
		{
			pd=new ProgressDialog(context);
			pd.setMessage(message);
			pd.show();
			pd.setCancelable(cancelable);
			if(cancelable)
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() 
			    {
			        @Override
			        public void onCancel(DialogInterface dialog) 
			        {
			           // cancel(true) may interrupt the running request, and the flag makes
			           // onPostExecute skip the listener.
			           TaskRunner.this.cancel(true);
			           canceled=true;
			        }
			   });
		}
	}
	@Override
	protected Void doInBackground(Void... params) 
	{
		// A url selects the HTTP call; otherwise the custom task runs and webResult stays null.
		if(url!=null) {
			ServiceHandler serviceHandler = new ServiceHandler();
			webResult = serviceHandler.makeServiceCall(url, method, this.params);
		} else 
			mTask.doTask();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		// Returning early also skips dismiss, since a cancelled dialog has already closed.
		if (canceled)
			return;
		// Listener exceptions are caught so the dialog is still dismissed afterwards.
		try {
			if (mListener!=null) 
				mListener.onTaskComplete(webResult);
		} catch (Exception e){
			e.printStackTrace();
		}
		try {
			// Dismiss errors are ignored, for example when the dialog's window is no longer
			// attached.
			if (context!=null)
				pd.dismiss();
		} catch (Exception e){}
	}
	
};
