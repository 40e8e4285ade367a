/*
 * Base activity that links screens to app-wide EventBus traffic. On start it shows a no-connection
 * toast if needed and subscribes; on stop it unsubscribes, so events reach only started screens.
 * An expired-token event opens a dialog whose OK sends a logout request. The LogoutRes reply,
 * posted by the shared API callback, then wipes stored preferences except the push token and
 * blanks the in-memory token. Subclasses inherit both handlers.
 */
package com.daltador.k78m;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.events.LoggedInEvent;
import com.daltador.k78m.kbz.models_kbz.AppErrorBus;
import com.daltador.k78m.kbz.models_kbz.LogoutReq;
import com.daltador.k78m.kbz.models_kbz.LogoutRes;
import com.daltador.k78m.utils.PrefDB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AbstractActivity extends AppCompatActivity
{

	@Override
	protected void onStart()
	{
		super.onStart();

		if (!ConnectivityHelper.isNetworkAvailable(this))
		{
			FancyToast.makeText(this, getString(R.string.message_no_connection),
				FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
		}

		// EventBus throws if an object is registered twice, so the check lets onStart run again
		// after a restart without failing.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop()
	{
		// Pairs with onStart; events posted while the screen is stopped are neither delivered to
		// it nor kept for it.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		super.onStop();
	}

	@Subscribe
	public void onEvent(AppErrorBus event)
	{
		if (event.getMessage() != null)
		{
			// Only this exact message opens the dialog; any other AppErrorBus message is ignored
			// here.
			if (event.getMessage().equals("AUTH_TOKEN_EXPIRED"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.dialog_title_session_expired));
				builder.setMessage("Please relogin again.");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						PrefDB prefDB = new PrefDB(getApplicationContext());
						// With no saved id the logout request carries 0.
						long user_id = prefDB.getLong("PREF_KEY_USER_ID", 0L);

						LogoutReq req = new LogoutReq();
						req.setUserId(user_id);

						APIClient.MobileLogout(req);

						// Without launch extras the dialog just closes and the screen stays,
						// although the logout request has already been sent.
						if (getIntent().getExtras() != null)
						{
							String activity = getIntent().getExtras().getString("PREV_PAGE");

							Intent intent = new Intent(getBaseContext(), LoginActivity.class);

							if (activity != null)
							{
								intent.putExtra("PREV_PAGE", activity);
							}

							startActivity(intent);
							finish();
						}
					}
				});
				builder.show();
			}
		}
	}

	@Subscribe
	public void onEvent(LogoutRes event)
	{
		if (event.getMessageCode().equals("SUCCESS"))
		{
			PrefDB prefDB = new PrefDB(getApplicationContext());
			// Keep the push token across the logout wipe of preferences
			String fcmToken = prefDB.getString("PREF_KEY_FCM_TOKEN");
			prefDB.clear();
			prefDB.putString("PREF_KEY_FCM_TOKEN", fcmToken);
			// The in-memory token goes with the saved one, so later calls carry no ended session.
			Application.AUTH_TOKEN = "";

			// Posted sticky, so a subscriber that registers after this post still receives the
			// LoggedInEvent when it registers.
			EventBus.getDefault().postSticky(new LoggedInEvent());
			FancyToast.makeText(this, getString(R.string.logout_success),
				FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
		}
		else
		{
			FancyToast.makeText(this, getString(R.string.logout_failed),
				FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}
}
