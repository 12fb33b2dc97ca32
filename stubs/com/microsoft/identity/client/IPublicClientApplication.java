// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): an app registered with the Microsoft identity platform.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {

    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
