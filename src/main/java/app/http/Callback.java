package app.http;

import java.io.IOException;

public interface Callback {
    /**
     * onResponse may itself throw IOException; onFailure declares no checked exceptions.
     */
    void onResponse(@ud.l_2 Call call, @ud.l_2 g0_2 response) throws IOException;

    void onFailure(@ud.l_2 Call call, @ud.l_2 IOException e);
}
