/*
 * Full-screen viewer for the single image whose address arrives in the "ImageUrl" extra. It loads
 * the image with Glide and falls back to the profile icon if loading fails.
 */
package tfm.alarconf.gigsworld.activities.profile;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tfm.alarconf.gigsworld.R;

public class ImageExpanded extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Set Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_expanded);

        ImageView imageExpanded = findViewById(R.id.image_expanded);

        //get the Uri from Extras
        Uri imageUri = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String imageUrl = extras.getString("ImageUrl");
            imageUri = Uri.parse(imageUrl);
        }

        // Without extras no load is started, and the view keeps whatever the layout gives it.
        if (imageUri != null) {
            //Load image from Uri using Glide
            Glide.with(this)
                    .load(imageUri)
                    .error(R.drawable.icon_profile)
                    .into(imageExpanded);
        }
    }
}
