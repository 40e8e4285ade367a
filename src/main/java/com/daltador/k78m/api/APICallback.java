/*
 * Retrofit callback that turns every request outcome into an EventBus post. A success body is
 * posted as is, so subscribers pick replies by type. An expired-token reply becomes an
 * AppErrorBus, and failures become ErrorBus events carrying the call.
 */
package com.daltador.k78m.api;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.Log;

import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.kbz.models_kbz.AppErrorBus;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APICallback<T> implements Callback<T>
{
	private static final String TAG = APIClient.class.getSimpleName();

	@Override
	public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response)
	{
		if (response.body() != null)
		{
			// A reply whose message code is AUTH_TOKEN_EXPIRED is not posted itself. Only the
			// AppErrorBus is, which AbstractActivity turns into the session-expired dialog.
			if (response.body() instanceof GenericRes)
			{
				GenericRes ar = (GenericRes) response.body();

				if (ar.getMessageCode() != null)
				{
					if (ar.getMessageCode().equals("AUTH_TOKEN_EXPIRED"))
					{
						onForceLogout(call, "AUTH_TOKEN_EXPIRED");
						return;
					}
				}
			}
			EventBus.getDefault().post(response.body());
		}
		else if (response.code() == 404)
		{
			onFailure(call, new Resources.NotFoundException());
		}
		else
		{
			// Retrofit leaves body null for error statuses. If a reply is neither 404 nor carries
			// an error body, as with an empty 204, nothing is posted.
			if (response.errorBody() != null)
			{
				onFailure(call, response.errorBody());
			}
		}
	}

	@Override
	public void onFailure(@NonNull Call<T> call, @NonNull Throwable t)
	{
		ErrorBus errorBus = new ErrorBus();
		errorBus.setCall(call);
		errorBus.setT(t);
		EventBus.getDefault().post(errorBus);

		Log.e(TAG, "Retrofit call fail: " + t.getMessage());
	}

	private void onForceLogout(Call<T> call, String e)
	{
		AppErrorBus errorBus = new AppErrorBus();
		errorBus.setCall(call);
		errorBus.setMessage(e);
		EventBus.getDefault().post(errorBus);

		Log.e(TAG, "on Force Logout: " + e);
	}

	private void onFailure(Call<T> call, ResponseBody errorBody)
	{
		try
		{
			// Example: {"message":"Bad"} posts the JSONObject, then an ErrorBus with message Bad.
			// With {"error":"x"} the JSONObject is posted, then getString throws and the catch
			// posts a String and an ErrorBus holding the exception.
			JSONObject jObjError = new JSONObject(errorBody.string());

			EventBus.getDefault().post(jObjError);

			ErrorBus errorBus = new ErrorBus();
			errorBus.setCall(call);
			errorBus.setMessage(jObjError.getString("message"));
			EventBus.getDefault().post(errorBus);
		}
		catch (JSONException | IOException e)
		{
			e.printStackTrace();
			EventBus.getDefault().post(errorBody.toString());
			onFailure(call, e);
		}
	}
}
