/*
 * Drives a three-screen flow for placing lens masks on a face image: a result screen hosted in
 * fragments_frame, a face-detection screen and a screen with one panel per eye. onCreate reads the
 * screen size, seeds the result fragment with a bundled model image and fixed eye centres, then
 * binds clicks. A finished crop loads the image into the static cachedBitmap and rebuilds the
 * face-detection screen. f_next copies the detected eye positions into two EyeMaskView panels, and
 * s_next hands their masks and image-space centres to a fresh EyeLensFragment. The current screen
 * is known only from the visibility of faceDetectionFrame, eyesViewFrame and fragmentsFrame, which
 * onBackPressed reads to choose where to go.
 */
package tellerex.sesfory.oureyes.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.lens.BitmapSampler;
import app.lens.EyeMaskView;
import app.lens.LensView;
import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.widgets.FaceDetectionView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener{
    FrameLayout faceDetectionFrame;
    FrameLayout eyesViewFrame;
    RelativeLayout faceDetectionLayout;
    LinearLayout leftEyeLayout;
    LinearLayout rightEyeLayout;
    int screenHeight,screenWidth;
    Button firstNextButton;
    LensView faceEyeOverlay;
    public EyeMaskView leftEyeView;
    EyeMaskView rightEyeView;
    FrameLayout fragmentsFrame;
    EyeLensFragment resultFragment;
    float leftEyeCx,leftEyeCy,rightEyeCx,rightEyeCy;
    /**
     * Static, so it is shared by every instance of this activity; holds the image most recently
     * loaded and feeds the face-detection screen, and on s_next it becomes modelBitmap.
     */
    static Bitmap cachedBitmap;
    /**
     * Uri of the image last picked or cropped; s_next passes it to the new EyeLensFragment as
     * pictureUri.
     */
    Uri pickedUri;
    // where the camera writes its photo (EyeLensFragment.openCamera)
    Uri photoUri;
    ImageButton helpButton1,helpButton2;
    Dialog helpDialog;
    ImageView helpImage;
    public Bitmap modelBitmap;
    Button secondNextButton;
    /**
     * Preference keys whose int value is 0 until the matching help image has been shown
     * automatically once, after which it is set to 1.
     */
    static String firstDetectorViewKey="first_dector_view";
    static String firstEyeViewKey="first_eye_view";
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    FaceDetectionView faceDetectionView;
    /**
     * Must run first, since every view size below is derived from screenWidth and screenHeight in
     * pixels; it also opens the private "setting" preferences and keeps one editor for all later
     * writes.
     */
    private void findViews() {
        preferences=getSharedPreferences("setting",MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        faceDetectionFrame=(FrameLayout)findViewById(R.id.face_detection);
        eyesViewFrame=(FrameLayout)findViewById(R.id.eyes_view_frame);
        faceDetectionLayout=(RelativeLayout)findViewById(R.id.face_detection_view);
        leftEyeLayout=(LinearLayout)findViewById(R.id.left_eye);
        rightEyeLayout=(LinearLayout)findViewById(R.id.right_eye);
        firstNextButton=(Button)findViewById(R.id.f_next);
        secondNextButton=(Button)findViewById(R.id.s_next);
        helpButton1=(ImageButton)findViewById(R.id.help_button1);
        helpButton2=(ImageButton)findViewById(R.id.help_button2);
        fragmentsFrame=(FrameLayout)findViewById(R.id.fragments_frame);
    }
    private void bindClickListeners() {
        firstNextButton.setOnClickListener(this);
        secondNextButton.setOnClickListener(this);
        helpButton1.setOnClickListener(this);
        helpButton2.setOnClickListener(this);
    }
    /**
     * Builds the first result screen from bundled resources: masks scaled to 27x23 and 27x22 and
     * the model image scaled to 600x875, so the fixed centres below are in that 600x875 space. It
     * also creates helpDialog, so it must run before any code calls helpDialog.show().
     */
    private void setupResultFragment(){
        fragmentsFrame.setVisibility(View.VISIBLE);
        Bitmap leftEye=BitmapFactory.decodeResource(getResources(), R.drawable.left_eye_mask);
        leftEye=Bitmap.createScaledBitmap(leftEye,27,23,false);
        Bitmap rightEye=BitmapFactory.decodeResource(getResources(), R.drawable.right_eye_mask);
        rightEye=Bitmap.createScaledBitmap(rightEye,27,22,false);
        modelBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.image_model);
        modelBitmap=Bitmap.createScaledBitmap(modelBitmap,600,875,false);
        // Also kept as cachedBitmap, so s_next keeps the model image if no other image has been
        // loaded.
        cachedBitmap =modelBitmap;
        // eye centres on the bundled model image
        leftEyeCx=240.38956f;
        rightEyeCx=391.41098f;
        leftEyeCy=305.48523f;
        rightEyeCy=297.89114f;
        resultFragment=new EyeLensFragment(this, screenWidth, screenHeight);
        resultFragment.setLeftImage(leftEye,leftEyeCx,leftEyeCy);
        resultFragment.setRightImage(rightEye,rightEyeCx,rightEyeCy);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragments_frame, resultFragment, "result_screen_fragment_tag");
        transaction.addToBackStack(null);
        transaction.commit();
        helpDialog=new Dialog(this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside and the back key do not close the help dialog; only its closedialog button
        // does.
        helpDialog.setCanceledOnTouchOutside(false);
        helpDialog.setCancelable(false);
        helpDialog.setContentView(R.layout.help_dialog);
        helpImage=(ImageView)helpDialog.findViewById(R.id.help_image);
        ImageButton ok=(ImageButton)helpDialog.findViewById(R.id.closedialog);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.cancel();
            }
        });

    }

    /**
     * Request 1 takes a new image, request 2 crops the camera's photo and request 3 skips
     * cropping. Any other code is ignored.
     */
    protected void handlePickerResult(int requestCode, int resultCode, Intent intent) {
        // The outer test only excludes a cancelled request 6, and the inner RESULT_OK check means
        // that only successful results reach the switch.
        if (resultCode != Activity.RESULT_CANCELED || requestCode != 6) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode){
                    case 1:
                        if(intent!=null){
                            // The picked image is handed to the cropper rather than loaded here;
                            // the cropped image comes back to onActivityResult under
                            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                            pickedUri=intent.getData();
                            CropImage.ActivityBuilder cropBuilder= CropImage.activity(pickedUri);
                            cropBuilder.c(false);
                            cropBuilder.start(this);
                        }
                        break;
                    // Crops the photo that the camera wrote to photoUri.
                    case 2:
                        if(null!=photoUri){
                            CropImage.ActivityBuilder cropBuilder= CropImage.activity(photoUri);
                            cropBuilder.c(false);
                            cropBuilder.start(this);

                        }
                        break;
                    case 3:
                        if(intent!=null) {
                            pickedUri=intent.getData();
                            if (pickedUri != null) {
                                // The image is loaded straight into cachedBitmap, scaled by
                                // loadScaledBitmap, with no crop step.
                                cachedBitmap =loadScaledBitmap(pickedUri);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }
    /**
     * The panels are rebuilt from modelBitmap and the stored centres only when either layout is
     * empty, so panels that already exist keep their state.
     */
    void showEyesView(){
        eyesViewFrame.setVisibility(View.VISIBLE);
        fragmentsFrame.setVisibility(View.GONE);
        if(leftEyeLayout.getChildCount()<1 ||rightEyeLayout.getChildCount()<1){
            createEyeViews();
        }
    }
    /**
     * First decodes only the bounds, then asks BitmapSampler for a size whose longer side is at
     * most screenWidth. Example: a 1080x1920 image on a 720-wide screen gives scale 720/1920 =
     * 0.375 and a target of 405x720, while an image no wider or taller than the screen keeps its
     * size.
     */
    Bitmap loadScaledBitmap(Uri uri){
        InputStream input1 = null;
        try {
            input1 = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            input1=null;
        }

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input1, null, onlyBoundsOptions);
        // The stream is used up by the bounds pass, which is why decodeSampledBitmap gets the Uri
        // to open again rather than this stream.
        BitmapSampler.close(input1);

        int realImageWidth = onlyBoundsOptions.outWidth;
        int realImageHeight = onlyBoundsOptions.outHeight;
        float idealImageWidth=realImageWidth;
        float idealImageHeight=realImageHeight;
        // fit the longer side into the screen width
        float scale=1.0f;
        // A square image takes the else branch and is fitted by width, which gives the same
        // result.
        if(realImageWidth<realImageHeight){
            if(realImageHeight>screenWidth) {
                scale=(float)screenWidth/realImageHeight;
                idealImageWidth=realImageWidth*scale;
                idealImageHeight=realImageHeight*scale;
            }
        }else{
            if(realImageWidth> screenWidth){
                scale=(float)screenWidth/realImageWidth;
                idealImageWidth=realImageWidth*scale;
                idealImageHeight=realImageHeight*scale;
            }
        }
        // The casts truncate, so a target of 405.9 would become 405.
        return BitmapSampler.decodeSampledBitmap(this, uri, (int)idealImageWidth, (int)idealImageHeight);
    }
    /**
     * Each panel is screenWidth wide and 0.8 * 0.5 of the screen high, half of the band the face
     * screen uses; on a 1920-high screen that is 768 px. Both panels use the model image and the
     * fixed centres, and both get the horizontal gap between the centres, here 391.41098 -
     * 240.38956 = 151.02142.
     */
    void createEyeViews(){

        faceDetectionFrame.setVisibility(View.GONE);
        eyesViewFrame.setVisibility(View.VISIBLE);
        leftEyeView=new EyeMaskView(this,screenWidth,(int)(screenHeight*0.8f*0.5f),modelBitmap);
        leftEyeView.setCx(leftEyeCx);
        leftEyeView.setCy(leftEyeCy);
        leftEyeView.setEyeDistance(rightEyeCx-leftEyeCx);
        // In every panel set-up here, initHandles follows setCx, setCy and setEyeDistance.
        leftEyeView.initHandles();
        // Any earlier panel is removed so each layout holds a single EyeMaskView.
        if(leftEyeLayout.getChildCount()>0)
            leftEyeLayout.removeAllViews();
        leftEyeLayout.addView(leftEyeView);
        rightEyeView=new EyeMaskView(this,screenWidth,(int)(screenHeight*0.8f*0.5f),modelBitmap);
        rightEyeView.setCx(rightEyeCx);
        rightEyeView.setCy(rightEyeCy);
        rightEyeView.setEyeDistance(rightEyeCx-leftEyeCx);
        rightEyeView.initHandles();
        if(rightEyeLayout.getChildCount()>0)
            rightEyeLayout.removeAllViews();
        rightEyeLayout.addView(rightEyeView);



    }
    /**
     * The crop request stores the cropped image first. Then every successful result except request 6
     * rebuilds the face detection screen from cachedBitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // A successful crop replaces both pickedUri and cachedBitmap before the face screen
            // below is rebuilt from cachedBitmap.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImageView.CropResult result = CropImage.getActivityResult(data);

                if (resultCode == Activity.RESULT_OK) {
                    // The crop output replaces pickedUri, so s_next works with the cropped image.
                    pickedUri=result.getUri();
                    cachedBitmap =loadScaledBitmap(pickedUri);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
            // Request 6 gets no screen change; any other success, a crop included, rebuilds the
            // face screen from cachedBitmap.
            if(requestCode!=6) {
                fragmentsFrame.setVisibility(View.INVISIBLE);

                faceDetectionFrame.setVisibility(View.VISIBLE);
                // Help image 1 appears on its own only the first time, and commit writes the flag
                // at once so it holds on the next launch.
                if (preferences.getInt(firstDetectorViewKey, 0) == 0) {
                    helpDialog.show();
                    helpImage.setVisibility(View.VISIBLE);
                    helpImage.setBackgroundResource(R.drawable.help1);
                    preferencesEditor.putInt(firstDetectorViewKey, 1);
                    preferencesEditor.commit();
                }
                // The face screen is 80% of the screen height, e.g. 1536 px on a 1920-high
                // display; the LensView wraps the detection view and is what f_next later reads
                // eye positions from.
                faceDetectionView = new FaceDetectionView(this, screenWidth, (int) (screenHeight * 0.8f), cachedBitmap);
                faceEyeOverlay=new LensView(this,screenWidth,(int)(screenHeight*0.8f),faceDetectionView);
                // Replacing rather than adding keeps a single LensView in the layout, since each
                // result builds a new one.
                if(faceDetectionLayout.getChildCount()>0)
                    faceDetectionLayout.removeAllViews();
                faceDetectionLayout.addView(faceEyeOverlay);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // On the face screen, back does not leave: "go back" returns to the result screen and "ok"
        // only closes the prompt.
        if (faceDetectionFrame.getVisibility()==View.VISIBLE){
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppDialogMain);
            builder.setTitle(R.string.adjust_markers);
            builder.setMessage(R.string.adjust_markers_and_press_next);
            builder.setPositiveButton(R.string.go_back, new FirstActivity.GoBackListener());
            builder.setNegativeButton(R.string.ok, new FirstActivity.OkDialogListener());
            builder.show();
        }else if(eyesViewFrame.getVisibility()==View.VISIBLE){
            // From the eye screen, back goes to the face screen when the fragment's initialEyeSide
            // is 1 and to the result screen otherwise.
            if(resultFragment.initialEyeSide==1) {
                eyesViewFrame.setVisibility(View.GONE);
                faceDetectionFrame.setVisibility(View.VISIBLE);
            } else {
                eyesViewFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.VISIBLE);
            }
        }else{

            // On the result screen, a saved image lets the activity close after showEditor;
            // otherwise the user must confirm leaving.
            if (EyeLensFragment.imageSaved) {
                resultFragment.showEditor();
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppDialogMain);
                builder.setTitle(R.string.alert_);
                builder.setMessage(R.string.are_you_sure_want_to_exit_without_saving_);
                builder.setPositiveButton(R.string.yes,new ExitAppListener());
                builder.setNegativeButton(R.string.no, new NoExitListener());
                builder.show();
            }
        }
    }
    /**
     * Leaves the face screen for the result screen without touching cachedBitmap or the fragment.
     */
    class GoBackListener implements DialogInterface.OnClickListener {
        GoBackListener() {
        }

        public void onClick(DialogInterface dialog, int i) {
            fragmentsFrame.setVisibility(View.VISIBLE);
            faceDetectionFrame.setVisibility(View.GONE);
        }
    }
    class OkDialogListener implements DialogInterface.OnClickListener {
        OkDialogListener() {
        }

        public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
        }
    }
    class NoExitListener implements DialogInterface.OnClickListener {
        NoExitListener() {
        }

        public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
        }
    }
    class ExitAppListener implements DialogInterface.OnClickListener {
        ExitAppListener() {
        }

        public void onClick(DialogInterface dialog, int i) {

            // The activity is finished before the dialog is dismissed.
            finish();
            dialog.dismiss();

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both new panels are built on the overlay's own bitmap and take its eye centres and
            // the first value of getEyeDistances, so the eye screen works in the same image as the
            // face screen. The old panels are replaced, not reused.
            case R.id.f_next:
                faceDetectionFrame.setVisibility(View.GONE);
                eyesViewFrame.setVisibility(View.VISIBLE);
                if (preferences.getInt(firstEyeViewKey, 0) == 0) {
                    helpDialog.show();
                    helpImage.setVisibility(View.VISIBLE);
                    helpImage.setBackgroundResource(R.drawable.help2);
                    preferencesEditor.putInt(firstEyeViewKey, 1);
                    preferencesEditor.commit();
                }
                leftEyeView=new EyeMaskView(this,screenWidth,(int)(screenHeight*0.8f*0.5f),faceEyeOverlay.overlay.imageSource.getBitmap());
                leftEyeView.setCx(faceEyeOverlay.overlay.getLeftEyeX());
                leftEyeView.setCy(faceEyeOverlay.overlay.getLeftEyeY());
                leftEyeView.setEyeDistance(faceEyeOverlay.overlay.getEyeDistances()[0]);
                leftEyeView.initHandles();
                if(leftEyeLayout.getChildCount()>0)
                    leftEyeLayout.removeAllViews();
                leftEyeLayout.addView(leftEyeView);
                rightEyeView=new EyeMaskView(this,screenWidth,(int)(screenHeight*0.8f*0.5f),faceEyeOverlay.overlay.imageSource.getBitmap());
                rightEyeView.setCx(faceEyeOverlay.overlay.getRightEyeX());
                rightEyeView.setCy(faceEyeOverlay.overlay.getRightEyeY());
                rightEyeView.setEyeDistance(faceEyeOverlay.overlay.getEyeDistances()[0]);
                rightEyeView.initHandles();
                if(rightEyeLayout.getChildCount()>0)
                    rightEyeLayout.removeAllViews();
                rightEyeLayout.addView(rightEyeView);
                break;
            case R.id.help_button1:
                helpDialog.show();
                helpImage.setVisibility(View.VISIBLE);
                helpImage.setBackgroundResource(R.drawable.help1);
                break;
            case R.id.help_button2:
                helpDialog.show();
                helpImage.setVisibility(View.VISIBLE);
                helpImage.setBackgroundResource(R.drawable.help2);
                break;
            case R.id.s_next:
                // With nothing loaded, modelBitmap keeps its current image.
                if(cachedBitmap != null ) {
                    modelBitmap = cachedBitmap;
                }
                System.gc();
                // The old fragment is removed in its own transaction; a new one is then built and
                // put into fragments_frame with replace and added to the back stack.
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.remove(resultFragment);
                transaction1.commit();
                resultFragment=new EyeLensFragment(this,screenWidth,screenHeight);
                resultFragment.pictureUri=pickedUri;
                eyesViewFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.VISIBLE);

                // Each centre passed on is the panel's centre plus its crop offset, giving a
                // position in the full image; e.g. cropLeft 150 and getCx 60 give x 210.
                resultFragment.setLeftImage(leftEyeView.getEyeMask(),leftEyeView.cropLeft+leftEyeView.getCx(),leftEyeView.cropTop+leftEyeView.getCy());
                resultFragment.setRightImage(rightEyeView.getEyeMask(),rightEyeView.cropLeft+rightEyeView.getCx(),rightEyeView.cropTop+rightEyeView.getCy());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace( R.id.fragments_frame,resultFragment,"result_screen_fragment_tag");
                transaction.addToBackStack(null);
                transaction.commit();
                resultFragment.saveEyeSettings();
                // Once the masks are handed off, the detection overlay is released; the null
                // checks cover s_next being pressed when no face screen was ever built.
                if(faceEyeOverlay!=null) {
                    if(faceEyeOverlay.overlay!=null){
                        faceEyeOverlay.overlay.release();
                    }
                }

                break;
            default:break;
        }
    }
    /**
     * The order matters: findViews sets the screen size and views that setupResultFragment uses,
     * and setupResultFragment creates the helpDialog that the click handlers bound last show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.firstactivity_main);
        findViews();
        setupResultFragment();
        bindClickListeners();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // modelBitmap can be the same object as the static cachedBitmap (see setupResultFragment
        // and s_next), so this recycle reaches that bitmap too.
        if(modelBitmap!=null &&!modelBitmap.isRecycled()){
            modelBitmap.recycle();
        }
        System.gc();
    }
}
