package cdn.bestip;

public final class FetchTask implements Runnable {

    private final String url;
    private final int count;
    private final int type;
    private SdkManager manager;

    FetchTask(SdkManager manager, String url, int count, int type) {
        this.manager = manager;
        this.url = url;
        this.count = count;
        this.type = type;
    }

    @Override
    public final void run() {
    	if(this.manager.valid){
			new BestIpFetcher(this.url, this.count, this.type, this.manager.callback).run();
		}
    }
}
