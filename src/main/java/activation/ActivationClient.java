package activation;

import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;
import eu.lorvebex.sdn.main.core.upgrades.account.GraphQLResponse;
import eu.lorvebex.sdn.main.core.upgrades.account.LicenseData;
import eu.lorvebex.sdn.main.core.upgrades.account.NotFoundException;
import io.reactivex.rxjava3.core.Single;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the licence server (a GraphQL endpoint) to activate a key or to tell what a licence grants.
 * The server's address is a setting, the system property sdn.license.server, which points at this
 * machine unless set otherwise; the licence server's stand-in there refuses every key.
 */
public final class ActivationClient {
    public static final String SERVER_SETTING = "sdn.license.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:47913/graphql";
    static final String ACTIVATE = "mutation($key: String!, $app: String!) { activate(key: $key, app: $app) { keyHash account { name email licenses } } }";
    static final String ACCOUNT = "query($keyHash: String!) { account(keyHash: $keyHash) { name email licenses } }";

    public final Context context;
    public final JsonAdapter<GraphQLResponse> responseAdapter;
    public final JsonAdapter<Map<String, Object>> requestAdapter;
    public final OkHttpClient http = new OkHttpClient();

    public ActivationClient(Context context, Moshi moshi) {
        this.context = context;
        this.responseAdapter = moshi.adapter(GraphQLResponse.class);
        this.requestAdapter = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(Map.class, String.class, Object.class));
    }

    public static String serverUrl() {
        // The property is read on every request, so a change takes effect with the next call.
        return System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
    }

    /** The activated licence and the account it belongs to. */
    public static final class Activation {
        public final LicenseData license;
        public final AccountData account;

        public Activation(LicenseData license, AccountData account) {
            this.license = license;
            this.account = account;
        }
    }

    public Single<Activation> activate(ActivationData activationData) {
        // The blocking network call happens only when the Single is subscribed. It runs on the
        // subscriber's scheduler, which is io in AppsRepo.
        return Single.fromCallable(() -> {
            Map<String, Object> variables = new LinkedHashMap<>();
            variables.put("key", activationData.key);
            variables.put("app", context.getPackageName());
            Map<?, ?> result = (Map<?, ?>) query(ACTIVATE, variables).get("activate");
            // A missing activate result or key hash is treated like an unknown key.
            if (result == null || result.get("keyHash") == null) {
                throw new NotFoundException();
            }
            // Only the key hash is kept as the licence. A missing account becomes
            // AccountData.EMPTY in toAccount.
            return new Activation(new LicenseData((String) result.get("keyHash")), toAccount((Map<?, ?>) result.get("account")));
        });
    }

    public Single<AccountData> getAccount(LicenseData license) {
        return Single.fromCallable(() -> {
            Map<String, Object> variables = new LinkedHashMap<>();
            variables.put("keyHash", license.keyHash);
            Map<?, ?> account = (Map<?, ?>) query(ACCOUNT, variables).get("account");
            // An answer without an account counts as an unknown key.
            if (account == null) {
                throw new NotFoundException();
            }
            return toAccount(account);
        });
    }

    /**
     * Licence names must match a LicenseType name exactly. Unknown names and a non-collection
     * value are dropped, and duplicates collapse while first-seen order is kept.
     */
    static AccountData toAccount(Map<?, ?> account) {
        if (account == null) {
            return AccountData.EMPTY;
        }
        Set<AccountData.LicenseType> licenses = new LinkedHashSet<>();
        Object names = account.get("licenses");
        if (names instanceof Collection) {
            for (Object name : (Collection<?>) names) {
                for (AccountData.LicenseType type : AccountData.LicenseType.values()) {
                    if (type.name().equals(name)) {
                        licenses.add(type);
                    }
                }
            }
        }
        // A missing name or email stays null. The account is stamped with the time it was read
        // here.
        return new AccountData((String) account.get("name"), (String) account.get("email"), licenses, new Date());
    }

    /** Posts the query; GraphQL errors become exceptions (NotFound: an unknown key). */
    Map<String, Object> query(String query, Map<String, Object> variables) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("query", query);
        body.put("variables", variables);
        Request request = new Request.Builder()
                .url(serverUrl())
                .post(RequestBody.create(MediaType.get("application/json"), requestAdapter.toJson(body)))
                .build();
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = http.newCall(request).execute()) {
            // The HTTP status is not checked: an error status with a GraphQL body is read like any
            // other answer. Only an absent or empty body reports the status.
            String text = response.body() != null ? response.body().string() : "";
            GraphQLResponse parsed = text.isEmpty() ? null : responseAdapter.fromJson(text);
            if (parsed == null) {
                throw new IOException("Licence server answered " + response.code() + " without a body");
            }
            List<GraphQLResponse.Error> errors = parsed.getErrors();
            if (errors != null && !errors.isEmpty()) {
                // A NotFound error wins over any other error in the same answer. Otherwise all
                // errors are reported together in one IOException.
                for (GraphQLResponse.Error error : errors) {
                    if ("NotFound".equals(error.getErrorName())) {
                        throw new NotFoundException();
                    }
                }
                throw new IOException("Licence server error: " + errors);
            }
            if (parsed.getData() == null) {
                throw new IOException("Licence server answered without data");
            }
            return parsed.getData();
        }
    }
}
