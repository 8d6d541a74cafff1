package app.common2;

import app.connect.DataError;

/**
 * Only the nested states can extend this, because the no-argument constructor is private.
 */
public abstract class LoadState {

	public static final class Done extends LoadState {
		public static final Done INSTANCE = new Done();

		private Done() {
			super(null);
		}
	}

	public static final class LoadObserver extends LoadState {
		private final DataError error;

		public LoadObserver(DataError error) {
			super(null);
			X7.r_2.g(error, "error");
			this.error = error;
		}

		public final DataError getError() {
			return this.error;
		}
	}

	public static final class Idle extends LoadState {
		public static final Idle INSTANCE = new Idle();

		private Idle() {
			super(null);
		}
	}

	public static final class Loading extends LoadState {
		public static final Loading INSTANCE = new Loading();

		private Loading() {
			super(null);
		}
	}

	public LoadState(X7.j_2 defaultConstructorMarker) {
		this();
	}

	private LoadState() {
	}

	public final boolean isFinished() {
		// Idle and Loading count as unfinished. LoadObserver is the finished-with-error state.
		return (this instanceof Done) || (this instanceof LoadObserver);
	}
}
