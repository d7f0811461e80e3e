/*
 * Wraps a connected service session to give callers profile data as ProfileInfo results. The
 * constructor checks the session in a fixed order: session type, ProfileService requested, all
 * services connected, ProfileApi available, and account authorized. It throws a distinct exception
 * at the first check that fails, so an instance only exists for a session that passed them all. It
 * then caches the remote feature level and the session context. getProfile forwards to the
 * session's remote profile interface and turns failures into an error ApiResult instead of
 * throwing.
 */
package profile;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.android.sdk.mobileservice.profile.Profile;

import app.profile.ProfileInfo;
import exception.ApiException;
import exception.SessionException;
import exception.UnsupportedException;
import result.ApiResult;
import seltevik.ConnectionListener;
import seltevik.SemsServiceSession;
import log.SemsLog;

public class ProfileApi
{
    private static final String TAG = "ProfileApi";

    private SemsServiceSession session;
    /**
     * This default is kept when the feature-level query in the constructor throws a
     * RemoteException.
     */
    private int featureLevel = 4;
    private Context context;
    private int status = 0;

    public ProfileApi(ConnectionListener connection) throws ApiException, SessionException, UnsupportedException
    {

        SemsLog.log(TAG, "ProfileApi " + SemsLog.describe(connection));

        // Only a SemsServiceSession carries the connection state checked below, so a null or any
        // other ConnectionListener is rejected as not connected.
        if (connection == null || !(connection instanceof SemsServiceSession)) {
            SemsLog.log(TAG, "Session is invalid " + SemsLog.describe(connection));
            throw new SessionException("Session is not connected! After connection callback called, new this api class!");
        }
        final SemsServiceSession semsSession = (SemsServiceSession)connection;

        if (!semsSession.isRequested("ProfileService")) {
            SemsLog.log(TAG, "Not added service " + SemsLog.describe(connection));
            throw new ApiException("ProfileService is not added service. Before new this api class, you must add this service name on session!");
        }

        if (!semsSession.isAllConnected()) {
            SemsLog.log(TAG, "Session is not connected " + SemsLog.describe(connection));
            throw new SessionException("Session is not connected! After connection callback called, new this api class!");
        }

        if (!semsSession.isServiceAvailable("ProfileApi")) {
            SemsLog.log(TAG, "Api component is not supported. " + SemsLog.describe(connection));
            throw new UnsupportedException("ProfileApi is not supported");
        }

        // An authorized state of 0 counts as signed out, and any other value passes.
        if (semsSession.getAuthorizedState() == 0) {
            SemsLog.log(TAG, "Account not authorized " + SemsLog.describe(connection));
            throw new ApiException("Account is not authorized! you need sign-in");
        }

        this.session = semsSession;
        // A RemoteException here is only logged, so construction still succeeds with featureLevel
        // left at 4.
        try {
            this.featureLevel = this.session.getProfileApi().getFeatureLevel(4);
        } catch (RemoteException localRemoteException) {
            SemsLog.logException(localRemoteException);
        }
        this.context = this.session.getContext();
    }

    public ProfileInfo getProfile() {
        SemsLog.log(TAG, "getProfile " + SemsLog.describe(this.session));
        Profile p;
        try
        {
            p = this.session.getProfileApi().getProfile();
        } catch (RemoteException localRemoteException) {
            SemsLog.logException(localRemoteException);
            return new ProfileInfo(new ApiResult(-1, "RemoteException", "RemoteException"), null);
        } catch (NullPointerException localNullPointerException) {
            SemsLog.logException(localNullPointerException);
            return new ProfileInfo(new ApiResult(-1, "NullPointerException", "NullPointerException"), null);
        }
        // Code 1 marks success, but the profile can still be null when the reply carried none.
        return new ProfileInfo(new ApiResult(1), p);
    }
}
