package unnamed;

import android.util.Log;

import com.zalsafen.http.HttpClient;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dvo.home.HomeTickerDvo;
import com.zalsafen.nas.views.home.HomeFragment;
import com.zalsafen.response.ScmApiListResponse;
import com.zalsafen.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Work of the home tab on its background executor. Kind 4 refreshes the ticker from the NAS
 * (GET /NasTicker/List), caches its images and ticker.json, and shows the new cards.
 */
public final class BackgroundTask implements Runnable {
    public final HomeFragment fragment;
    public final byte kind;

    public BackgroundTask(HomeFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final HomeFragment fragment = this.fragment;
        try {
            ScmTerminal terminal = NavTypeRegistry.getTerminal();
            if (terminal.getTerminalId() <= 1000) {
                return;
            }
            // Asked through HttpClient, not ScmTerminal.GetString: a failed ticker refresh must not
            // mark the server as unreachable (that closes the network gate for every request).
            String json = HttpClient.getInstance().get(terminal.getApiUrl("/NasTicker/List"), terminal.getHeaders());
            if (json == null || json.trim().isEmpty()) {
                return;
            }
            ScmApiListResponse<HomeTickerDvo> response = GsonUtils.jsonToApiListResponse(json, HomeTickerDvo.class);
            if (response == null || !response.isSuccess() || response.getData() == null || response.getData().isEmpty()) {
                return;
            }
            final List<HomeTickerDvo> tickers = response.getData();
            TickerManager cache = fragment.tickerCache;
            cache.cacheTickerImages(tickers, true);
            File file = cache.getTickerFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(GsonUtils.toJson(tickers).getBytes(StandardCharsets.UTF_8));
            }
            fragment.mainHandler.post(new TaskRunnable3(fragment, tickers, (byte) 19));
        } catch (Exception e) {
            Log.w("HomeFragment", e);
        }
    }
}
