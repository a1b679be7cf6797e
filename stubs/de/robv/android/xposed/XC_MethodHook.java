// Stand-in for the Xposed framework API (de.robv.android.xposed), which no registry serves.
// The hooks take a type-variable throws clause so that overrides may declare Throwable or nothing.
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {

    public <T extends Throwable> void beforeHookedMethod(MethodHookParam param) throws T {
    }

    public <T extends Throwable> void afterHookedMethod(MethodHookParam param) throws T {
    }

    public static final class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;
        private Throwable throwable;
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            this.result = null;
            this.returnEarly = true;
        }
    }
}
