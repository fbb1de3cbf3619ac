/*
 * Base for session components that keep one helper object, set from a checked ServiceHost, from a
 * new UiRunnable bound to this object, or left unset by the int constructor. getSessionState casts
 * helper to UiRunnable and shutdownSession casts it to ServiceHost, so each works only after the
 * constructor that stored that type. Subclasses supply release, dispatchMessage and the template
 * name that putTemplateExtras writes.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import app.common.Preconditions;
import app.measurement.Config;
import app.measurement.Monitor;
import app.measurement.Scheduler;
import app.measurement.ServiceComponent;
import app.measurement.ServiceHost;
import app.result.PendingResult;
import app.task.UiRunnable;
import app.time.Clock;

import com.google.android.gms.internal.ads.Fd;
import com.google.android.gms.internal.ads.fe;

public abstract class AbstractSession implements ServiceComponent {
	public Object helper;

	public AbstractSession(ServiceHost helper) {
		Preconditions.checkNotNull(helper);
		this.helper = helper;
	}

	public AbstractSession() {
		this.helper = new UiRunnable(this, 9);
	}

	/**
	 * helper stays null here, so getSessionState and shutdownSession need an instance built by one
	 * of the other constructors.
	 */
	public AbstractSession(int unused) {
	}

	public abstract void release();

	@Override
	public Clock getClock() {
		throw null;
	}

	@Override
	public Scheduler getScheduler() {
		throw null;
	}

	@Override
	public Context getContext() {
		throw null;
	}

	@Override
	public Monitor getMonitor() { throw null; }

	@Override
	public Config getConfig() {
		throw null;
	}

	public PendingResult getSessionState() {
		return fe.a.a((UiRunnable) helper);
	}

	public abstract void dispatchMessage(Fd fd);

	public void putTemplateExtras(Bundle bundle) {
		// The value stored under the compat template extra key is whatever the subclass returns
		// from getTemplateName.
		bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", getTemplateName());
	}

	public abstract String getTemplateName();

	public void shutdownSession() {
		Scheduler session = ((ServiceHost) helper).scheduler;
		// The scheduler is checked for initialization first, and only then is the current thread
		// checked against it.
		ServiceHost.checkInitialized(session);
		session.checkOnThread();
	}
}
