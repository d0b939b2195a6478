package cdn.bestip;

import java.util.List;

public interface IpCallback {
	void onStart();
	void onSuccess(String name, List<String> ips);
	void onFailed(int errcode, String err);
}
