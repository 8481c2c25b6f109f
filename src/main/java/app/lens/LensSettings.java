/*
 * Stores a Context and writes itself to a private app file with Java object serialization; the
 * LensHost callbacks do nothing.
 */
package app.lens;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LensSettings implements Serializable {

	public transient Context context;
		
	public LensSettings(Context context, float scale, float originX, float originY, int lens, int eyeMode, float touchX, float touchY){
		
		this.context = context;
	}
	
	public void onUpdate(LensHost point){}
	
	public void onAttach(LensHost point){}

	public void onDetach(LensHost point){}
	
	public void onReset(LensHost point){}

	public void saveToFile(String fileName){

		try (ObjectOutputStream oos = new ObjectOutputStream(
		      context.openFileOutput(fileName.replace(File.separator, ""), Context.MODE_PRIVATE))) {
		    oos.writeObject(this);
		} catch (IOException e) {e.printStackTrace();}
		
	}

}
