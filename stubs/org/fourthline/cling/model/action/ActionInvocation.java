// Stand-in for Cling (org.fourthline.cling:cling-core), which is not served on Maven Central (only the 4thline.org repository): just the types com.cynovel.sdk.ClingCastSdk and the DLNA stand-in use.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;

/**
 * One call of an action on a device; control callbacks receive it to tell which action answered.
 *
 * @param <S> the service type (unused by the stand-in, kept for the callers' raw use)
 */
public class ActionInvocation<S> {

    private final Action action;

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "(ActionInvocation) " + action;
    }
}
