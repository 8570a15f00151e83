/*
 * The callback contract ActivationTask calls on the main thread: progress ids first, then the
 * result once.
 */
package biz.talronix.android.lib.license.task;

/**
 * Receives the progress (string resource ids) and the result of an ActivationTask: 0 activated,
 * 1 server not reached, 2 invalid server response, 3 invalid activation code.
 */
public interface ActivationListener
{
	void onProgressChanged(Integer id);

	void onActivationResult(int result);
}
