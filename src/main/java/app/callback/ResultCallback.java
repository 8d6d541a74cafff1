package app.callback;

/**
 * Receives a failure either as a message or as the thrown exception.
 */
public interface ResultCallback {
		/**
		 * @param errorMessage 错误的信息
		 */
		void reportError(String errorMessage);

		/**
		 * @param throwable 错误时报错的抛出信息
		 */
		 void reportThrowable(Throwable throwable);

}
