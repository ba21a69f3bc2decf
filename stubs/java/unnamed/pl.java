// Stand-in for the AndroidX activity base under its shrunken name (the type PaymentController and
// SiteCheckout take); hands on to AppCompatActivity.
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

public class pl extends AppCompatActivity {
}
