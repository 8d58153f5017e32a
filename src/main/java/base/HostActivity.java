package base;

import androidx.appcompat.app.AppCompatActivity;

/** The activities' common base: AppCompat's activity. */
public class HostActivity extends AppCompatActivity {
}
