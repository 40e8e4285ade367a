package com.daltador.k78m;

import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment that listens on the default EventBus while started, like AbstractActivity.
 */
public abstract class AbstractFragment extends Fragment
{

	@Override
	public void onStart()
	{
		super.onStart();

		// EventBus throws if the same subscriber registers twice; a subclass may also register
		// itself, so the check keeps that harmless.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop()
	{
		// Events posted while the fragment is stopped are not delivered here.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		super.onStop();
	}
}
