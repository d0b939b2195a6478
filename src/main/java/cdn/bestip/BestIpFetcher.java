package cdn.bestip;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BestIpFetcher implements Runnable{

	private List<ServerNode> servers = new ArrayList<ServerNode>();
	private long timeStamp = -1;
	private long localTimeAtSync = -1;
	private String playUrl = null;
	private IpCallback callback = null;
	private int ipCount = 0;
	private int resultType = 0;
	private boolean useEdgeServer = true;
	private Comparator<ServerNode> comparator = new ServerComparator(this);

	public BestIpFetcher(String url, int count, int type, IpCallback cb) {
		playUrl = url;
		callback = cb;
		ipCount = count;
		resultType = type;
		if (ipCount == 0) {
			ipCount = 1;
		}
	}

	private long getSrvTime() {
		int responseCode = 0;
		long tss = -1;
		HttpURLConnection connection = null;
		BufferedReader br = null;
		try {
			URL url = new URL("http://center.service.example/get_srv_time/"
					+ Long.toHexString(System.currentTimeMillis()));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("WS_URL_TYPE", "1");

			responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				if (callback != null) {
					callback.onFailed(1102, "network error! responseCode:" + responseCode);
				}
				return tss;
			}
			StringBuffer sbbuf = new StringBuffer();
			String lineString = "";
			br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while ((lineString = br.readLine()) != null) {
				sbbuf.append(lineString);
			}
			JSONObject jsonResult = new JSONObject(sbbuf.toString());
			int errorCode = jsonResult.getInt("error_code");
			if (errorCode == 0) {
				JSONObject jsonResultObj = jsonResult.getJSONObject("result");
				tss = jsonResultObj.getLong("time_stamp");
				localTimeAtSync = System.currentTimeMillis();
				new StringBuilder("timeStamp: ").append(tss);
			}

		}  catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailed(1199, "Unknown error, getSrvTime:Exception.");
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return tss;
    }

    private void fetchBestIps(String playurl, int count, int type) {
		HttpURLConnection connection = null;
		BufferedReader br = null;
		try {
			URL url = new URL("http://center.service.example/get_best_ips/"
					+ Long.toHexString(System.currentTimeMillis()));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("WS_URL", playurl);
			connection.setRequestProperty("WS_RETIP_NUM", String.valueOf(count));
			connection.setRequestProperty("WS_URL_TYPE", String.valueOf(type));

			// Estimate the server time from the last sync, else use local seconds
			long timestamp;
			if (timeStamp != -1) {
				long delta = (System.currentTimeMillis() - localTimeAtSync) / 1000;
				timestamp = delta + timeStamp;
			} else {
				timestamp = System.currentTimeMillis() / 1000;
			}
			connection.setRequestProperty("WS_TIMESTAMP", String.valueOf(timestamp));
			String checkKey = ServerNode.hexDigest(((new StringBuffer(""))).append(timestamp).toString());
			connection.setRequestProperty("WS_CHECK_KEY", checkKey);

			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				if (callback != null) {
					callback.onFailed(1102, ((new StringBuffer("network error! responseCode:")).append(responseCode).toString()));
				}
				return;
			}
			StringBuffer sBuffer = new StringBuffer();
			String lineString = "";
			br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while ((lineString = br.readLine()) != null) {
				sBuffer.append(lineString);
			}
			new StringBuilder("result json:").append(sBuffer.toString());
			JSONObject jsonResult = new JSONObject(sBuffer.toString());
			int errorCode = jsonResult.getInt("error_code");
			if (errorCode == 0) {
				JSONObject jsonResultObj = jsonResult.getJSONObject("result");
				JSONArray jsonArray = jsonResultObj.getJSONArray("array");
				int arrayLen = jsonArray.length();
				for (int i = 0; i < arrayLen; i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					String ip = obj.getString("");
					ServerNode node = new ServerNode(ip);
					JSONArray playUrl = obj.getJSONArray("uri");
					int urlLen = playUrl.length();
					if (urlLen > 0) {
						String urlStr = (String) playUrl.get(0);
						String useableUrl = urlStr.substring(urlStr.indexOf("://") + 3, urlStr.length() - 1);
						if (useableUrl.contains("&")) {
							if (!useableUrl.contains("?")) {
								useableUrl = useableUrl.replace("&", "?");
							}
						}
						node.url = useableUrl;
					}
					servers.add(node);
				}
			} else {
				if (callback != null) {
					callback.onFailed(1199, "Unknown error, error code != 0");
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    private void deliverResult() {
		for (ServerNode server : servers) {
			ServerNode.ping(server.ip, server);
		}
		Collections.sort(servers, comparator);
		List<String> finalIps = new ArrayList<String>();
		for (int i = 0; i < servers.size(); i++) {
			if (1 == resultType) {
				String finalIp = servers.get(i).ip;
				finalIps.add(finalIp);
			} else if (0 == resultType) {
				String finalUrl = servers.get(i).url;
				finalIps.add(finalUrl);
			}
			if (finalIps.size() >= ipCount) {
				break;
			}
		}
		if (callback != null) {
			callback.onSuccess(playUrl, (List<String>) finalIps);
		}
    }

    @Override
    public final void run() {
    	if (callback != null) {
			callback.onStart();
		}
		if (TextUtils.isEmpty(playUrl)) {
			if (callback != null) {
				callback.onFailed(1101, "param error. play url is null!");
			}
			return;
		}
		int retry = 0;
		while (servers.size() == 0) {
			retry++;
			if (useEdgeServer) {
				getIpWithBackup(playUrl, ipCount);
			} else {
				timeStamp = getSrvTime();
				fetchBestIps(playUrl, ipCount, 5);
			}
			if (retry == 3) {
				if (callback != null) {
					callback.onFailed(3099, "center can not provide result now.");
				}
				return;
			}
		}
		deliverResult();
    }

    private void getIpWithBackup(String url, int ipcount) {
		int responseCode = 0;
		HttpURLConnection connection = null;
		BufferedReader br = null;
		try {
			URL httpUrl = new URL("http://edge.service.example/"
					+ Long.toHexString(System.currentTimeMillis()));
			connection = (HttpURLConnection) httpUrl.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("ws_url", url);
			connection.setRequestProperty("WS_RETIP_NUM", String.valueOf(ipcount + 1));
			connection.setRequestProperty("WS_URL_TYPE", "1");

			responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				if (callback != null) {
					callback.onFailed(1102, "network error! responseCode:" + responseCode);
				}
				return;
			}
			br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String lineString = "";
			while ((lineString = br.readLine()) != null) {
				ServerNode node = new ServerNode(lineString);
				// The edge sends ips only: the uri is the ip, then the play url's host and path,
				// without a scheme like the center's uris
				node.url = lineString + "/" + url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "");
				servers.add(node);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailed(1199, "Unknown error, MalformedURLException.");
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailed(1199, "Unknown error, IOException.");
			}
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
}
