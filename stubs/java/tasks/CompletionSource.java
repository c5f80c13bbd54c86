// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package tasks;

/** Completes its outcome from elsewhere. */
public class CompletionSource {
    public final Outcome outcome = new Outcome();

    public static final class Outcome implements AsyncResult {
        private boolean done;
        private Object result;
        private Exception exception;

        public synchronized void setResult(Object result) {
            this.result = result;
            this.done = true;
        }

        public synchronized void setException(Exception exception) {
            this.exception = exception;
            this.done = true;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return done && exception == null;
        }

        @Override
        public synchronized Object getResult() {
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }
    }
}
