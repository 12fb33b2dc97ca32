/*
 * Handles the reply to committing a chunked upload session. A 202 reply makes the handler sleep
 * and send the same commit request again, with a delay that grows across retries. Any other reply
 * is parsed as a list of entities, and its first entry is returned.
 */
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxIterator;
import com.box.androidsdk.content.models.BoxIteratorBoxEntity;
import com.box.androidsdk.content.models.BoxObject;

public class MultiputResponseHandler extends BoxRequest.BoxRequestHandler<BoxRequestsFile.CommitUploadSession> {
    protected int retryCount = 0;
    /**
     * The wait before the next resend, in milliseconds; once set from the reply or grown, it
     * carries over to later 202 replies.
     */
    protected int retryAfterMillis = 1000;
    public MultiputResponseHandler(BoxRequestsFile.CommitUploadSession request) {
        super(request);
    }

    @Override
    public BoxObject onResponse(Class clazz, BoxHttpResponse httpResponse) throws BoxException, IllegalAccessException, InstantiationException {
        if (httpResponse.getResponseCode() == 202) {
            try {
                // The first two 202 replies take their wait from getRetryAfterFromResponse. Each
                // later one multiplies the current wait by a random factor in [1.5, 2.5),
                // truncated to int (1000 × 2.0 gives 2000), until it reaches 90000 ms and the
                // handler gives up.
                if (retryCount < 2) {
                    retryCount++;
                    retryAfterMillis = getRetryAfterFromResponse(httpResponse, 1);

                } else {
                    if (retryAfterMillis < 90000) {
                        retryAfterMillis *= Math.random() + 1.5;
                    } else {
                        throw new BoxException.MaxAttemptsExceeded("Max wait time exceeded.", retryCount);
                    }
                }
                Thread.sleep(retryAfterMillis);
                return mRequest.send();
            } catch (InterruptedException ex) {
                throw new BoxException(ex.getMessage(), httpResponse);
            }
        } else {
            // A non-202 reply is decoded as an iterator of entities, and only its first element is
            // returned.
            return ((BoxIterator) super.onResponse(BoxIteratorBoxEntity.class, httpResponse)).get(0);
        }
    }
}
