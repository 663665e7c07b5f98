/*
 * onCreate has the subclass set its layout, then either hides the action bar or shows its Up arrow
 * when a parent class loads, and posts onDelayedAdLoad to the decor view so it runs after onCreate
 * returns. Up presses look up the same parent class, restart it with FLAG_ACTIVITY_CLEAR_TOP and
 * finish this screen.
 */
package com.mivorio.dev750372.app866353;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's content view, sets up the action bar and leads
 * Up to the screen's parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Reachable means some parent class loads; the navigation style argument plays no part.
	 */
	public static class AppSettings {
		public boolean isReachable(MivorioActivity activity, String navigationStyle)
		{
			return findParentClass(activity) != null;
		}
	}

	/**
	 * The first class named by the activity's getParentClassNamesArray that loads, or null.
	 */
	private static Class<?> findParentClass(MivorioActivity activity)
	{
		// Names are tried in array order and unloadable ones are skipped, so the first that loads
		// wins; an empty array gives null.
		for (String className : activity.getParentClassNamesArray())
		{
			try
			{
				return Class.forName(className);
			}
			catch (ClassNotFoundException e) { }
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs before the action bar is read, so subclasses can find their views once
		// super.onCreate returns.
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			if (isToolbarEnabled())
			{
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			}
			else
			{
				actionBar.hide();
			}
		}

		// The ad loads once, after the screen is first shown.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				onDelayedAdLoad();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			Class<?> parentClass = findParentClass(this);
			if (parentClass != null)
			{
				Intent intent = new Intent(this, parentClass);
				// The flag brings back the parent already in the task and drops the screens above
				// it rather than stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityNavigator.start(this, intent);
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleId)
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(titleId);
		}
	}

	public void onDelayedAdLoad() { }

	protected abstract boolean isParentReachable();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();
}
