// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package tasks;

/** Completes its outcome from elsewhere. */
public class CompletionSource {
    public final Outcome outcome = new Outcome();

    /** Holds the result or the exception it was completed with. */
    public static final class Outcome {
        private Object result;
        private Exception exception;

        public synchronized void setResult(Object result) {
            this.result = result;
        }

        public synchronized void setException(Exception exception) {
            this.exception = exception;
        }
    }
}
