// Stand-in for Play Core's Task: an already finished, successful task holding its result.
package com.google.android.play.core.tasks;

public class Task<T> {

	private final T result;

	public Task(T result) {
		this.result = result;
	}

	public boolean isSuccessful() {
		return true;
	}

	public T getResult() {
		return result;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		// This stub calls the listener at once, not later on the main thread as the library does.
		listener.onComplete(this);
		return this;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		listener.onSuccess(result);
		return this;
	}
}
