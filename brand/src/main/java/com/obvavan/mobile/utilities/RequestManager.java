package com.obvavan.mobile.utilities;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * singleton to manage request queue with Google Volley
 *
 */
public class RequestManager
{
    /**
     * Static, so only the first context passed to getInstance is ever kept. Queues are built from
     * its application context.
     */
    private static Context mContext;
    private static RequestManager mInstance; // singleton reference
    private RequestQueue mRequestQueue; // the queue that will manage our requests
	private boolean testing = false;

    private RequestManager(Context context)
    {
        mContext = context; // keep the context
        mRequestQueue = getRequestQueue();
    }

    /**
     * Later context arguments are ignored once the instance exists.
     */
    public static synchronized RequestManager getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new RequestManager(context);
        }
        return mInstance;
    }

	/**
	 * testing is read only when the queue is built. setTesting drops the current queue when the
	 * value changes, so the next call builds one with the matching socket factory.
	 */
	@SuppressWarnings("deprecation")
    public RequestQueue getRequestQueue()
    {
        if (mRequestQueue == null)
        {
			if (testing) {
				mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext(), new HurlStack(null, ClientSSLSocketFactory.getSocketFactory()));
			} else {
				mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext(), new HurlStack(null, new TLSSocketFactory()));
			}
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req)
    {
        // Sets a 60,000 ms initial timeout. Retry count and backoff stay at Volley's defaults.
        // This replaces any policy already set on req.
        req.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req); // always safe : will use context to init the queue if not already created
    }

    /* This function is used to post get a json object request*/
    public Request getJSONObject(String urlString, final DataListener dataListener)
	{
		Request request = new JsonObjectRequest(urlString, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				dataListener.onDataReceived(response.toString());
			}
		}, new Response.ErrorListener()
				{ /*
				 * Request Error listener of volley library
				 *
				 * (non-Javadoc)
				 *
				 * @see
				 * com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
				 * )
				 */
			@Override
			public void onErrorResponse(VolleyError error)
			{
				dataListener.onDataReceived(null);
				String errString = error.toString();
				Log.e("Volley - Error", errString);
			}
		}		);

		return request;
	}

	/** This function is used to post get a json array request*/
    public Request getJsonArray(String urlString, final DataListener dataListener)
	{
		Request request = new JsonArrayRequest(urlString, new Response.Listener<JSONArray>()
		{
			@Override
			public void onResponse(JSONArray response)
			{
				dataListener.onDataReceived(response.toString());
			}
		}, new Response.ErrorListener()
				{ /*
				 * Request Error listener of volley library
				 *
				 * (non-Javadoc)
				 *
				 * @see
				 * com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
				 * )
				 */
			@Override
			public void onErrorResponse(VolleyError error)
			{
				dataListener.onDataReceived(null);
				String errString = error.toString();
				Log.e("Volley - Error", errString);
			}
		}		);

		return request;
	}

	/**
	 * This function is used to post get a json object request
	 * For now, we only use POST method.
	 * */
	public Request getStringRequestWithParameters(String urlString, final Map<String, String> params, final DataListener dlistener)
	{
		Request request = new StringRequest(Request.Method.POST, urlString, new  Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				if (dlistener != null)
				{
					dlistener.onDataReceived(response.toString());
				}
			}
		}, 	new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				String errString = error.toString();
				Log.e("Volley - Error", errString);
				if (dlistener != null)
				{
					dlistener.onDataReceived(null);
				}
			}
		}
		)
		{
			@Override
			public Map<String,String> getParams()
			{
				return params;
			}
		};

		return request;
	}

	public void setTesting(boolean testing) {
		if (this.testing != testing) {
			this.testing = testing;
			mRequestQueue = null;
		}
	}

	/**
	 * Used to handle data loading when using Volley
	 *
	 * Activities that want to load data using Volley should implement this
	 *
	 */
	public interface DataListener
	{
		/**
		 * Called by the volley library when data is received
		 */
		public void onDataReceived(String json);

	}

	/**
	 * Used to handle successful processing responses
	 *
	 * Activities that want to listen to success events should implement this
	 *
	 */
	public interface SuccessListener
	{
		/**************************** PUBLIC METHODS **************************************/
		/**
		 * Called on success
		 *
		 */
		public void onSuccess(boolean success);

	}
}
