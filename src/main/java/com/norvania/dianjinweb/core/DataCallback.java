/*
 * Receives a request's outcome: decoded data on success, or a DataError on failure.
 */
package com.norvania.dianjinweb.core;

public interface DataCallback<T> {

	void onSuccess(T data);

	void onFailure(DataError resultCode);
}
