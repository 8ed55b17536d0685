/*
 * Lets Moshi read and write Date values as JSON numbers of epoch milliseconds.
 */
package eu.lorvebex.sdn.tools.moshi;

import java.util.Date;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class DateAdapter {

    @FromJson
    public Date fromJson(long json) {
        return new Date(json);
    }

    @ToJson
    public long toJson(Date date) {
        return date.getTime();
    }

}
