/*
 * Binds each AppModel to a tile by setting its name at once and starting a new thread on every
 * bind to download and decode the logo URL. The thread posts the bitmap back to the ImageView's UI
 * thread. Nothing is cached, so a tile that scrolls back into view fetches its logo again. The
 * ImageView's tag carries the URL from loadLogo to the posted runnable, so a result lands only if
 * the tile still waits for that URL.
 */
package app.lens.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tellerex.sesfory.oureyes.Model.AppModel;
import tellerex.sesfory.oureyes.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Position p shows apps[p]: its name, and its logo fetched from logoimg on a background thread.
 * A logo that fails to load leaves the image empty.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

	Context context;
	ArrayList<AppModel> apps;

	public AppListAdapter(Context context, ArrayList<AppModel> apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AppModel app = apps.get(position);
		holder.name.setText(app.getAppname());
		loadLogo(holder.logo, app.getLogoimg());
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}

	void loadLogo(final ImageView logo, final String url) {
		// Clearing first means a recycled tile never shows the previous app's logo while the
		// download runs.
		logo.setImageDrawable(null);
		// The tag tells a reused tile which logo it waits for.
		logo.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// try-with-resources closes the stream whether decoding succeeds or throws; an
				// IOException leaves bitmap null.
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				logo.post(new Runnable() {
					@Override
					public void run() {
						// A tile rebound to another app in the meantime has a different tag, so
						// this late result is dropped instead of overwriting the newer logo.
						if (url.equals(logo.getTag())) {
							// result can also be null when the downloaded data does not decode as
							// an image.
							logo.setImageBitmap(result);
						}
					}
				});
			}
		}).start();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView logo;
		TextView name;

		ViewHolder(View itemView) {
			super(itemView);
			logo = (ImageView) itemView.findViewById(R.id.app_logo);
			name = (TextView) itemView.findViewById(R.id.app_name);
		}
	}
}
