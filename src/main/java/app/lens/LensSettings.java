package app.lens;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LensSettings implements Serializable {

	/**
	 * Transient, so writeObject skips the context.
	 */
	public transient Context context;
		
	public LensSettings(Context context, float scale, float originX, float originY, int lens, int eyeMode, float touchX, float touchY){
		
		this.context = context;
	}
	
	public void onUpdate(LensHost titl){}
	
	public void onAttach(LensHost titl){}

	public void onDetach(LensHost titl){}
	
	public void onReset(LensHost titl){}

	/**
	 * openFileOutput rejects names containing separators, so they are stripped first. The file is
	 * private to the app and is overwritten.
	 */
	public void saveToFile(String filexp){

		try (ObjectOutputStream oos = new ObjectOutputStream(
		      context.openFileOutput(filexp.replace(File.separator, ""), Context.MODE_PRIVATE))) {
		    oos.writeObject(this);
		} catch (IOException e) {e.printStackTrace();}
		
	}

}
