/*
 * One class serves three roles, chosen by the constructor used, and source must hold the matching
 * type or a cast fails. As an ItemRenderer it opens a recipe's details from a ScienceFoodFragment
 * or a FoodsListActivity. As a Glide ResourceTranscoder it compresses a Bitmap to bytes in the
 * format held in source. hasNext tests a position against a list held in source.
 */
package app.clicks;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talrario.yyuanyr.db.data.Recipe;
import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment;
import com.talrario.yyuanyr.main.fragment.food.FoodDetailsActivity;
import com.talrario.yyuanyr.main.fragment.food.FoodsListActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemRenderer;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

// quality selects the host when handling item clicks, is the JPEG quality when
// transcoding and the current position when walking a list.
public final class RecipeItemBinder implements ItemRenderer, ResourceTranscoder<Bitmap, byte[]> {
   public final Object source;
   public int quality;

   /**
    * The no-argument form is the transcoder: JPEG at quality 100.
    */
   public RecipeItemBinder() {
      this.source = Bitmap.CompressFormat.JPEG;
      this.quality = 100;
   }

   public RecipeItemBinder(int quality, Object source) {
      this.quality = quality;
      this.source = source;
   }

   public boolean hasNext() {
      return this.quality < ((List)this.source).size();
   }

   /**
    * quality keeps its default of 0, so a walk over the list starts at position 0.
    */
   public RecipeItemBinder(ArrayList source) {
      this.source = source;
   }

   @Override
   public void bind(Object item, View view, int position) {
      // Both branches call openDetails, which makes the host choice on quality by itself.
      switch (this.quality) {
         case 0:
            this.openDetails((Recipe)item, view);
            break;
         default:
            this.openDetails((Recipe)item, view);
      }

   }

   @Override
   public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // compress writes into the in-memory stream, and the input resource is then recycled, so the
      // caller must not use it again.
      toTranscode.get().compress((Bitmap.CompressFormat)this.source, this.quality, bos);
      toTranscode.recycle();
      return new BytesResource(bos.toByteArray());
   }

   public void openDetails(Recipe recipe, View view) {
      switch (this.quality) {
         case 0: {
            ScienceFoodFragment fragment = (ScienceFoodFragment)this.source;
            Intent intent = new Intent(fragment.requireContext(), FoodDetailsActivity.class);
            // A null recipe still opens the details screen, with null extras for name and
            // classesName.
            intent.putExtra("name", recipe != null ? recipe.name : null);
            intent.putExtra("classesName", recipe != null ? recipe.classfication : null);
            fragment.startActivity(intent);
            // The results list hides once details open.
            fragment.getViewBinding().searchRecyclerView.setVisibility(View.GONE);
            break;
         }
         default: {
            FoodsListActivity activity = (FoodsListActivity)this.source;
            Intent intent = new Intent(activity, FoodDetailsActivity.class);
            intent.putExtra("name", recipe != null ? recipe.name : null);
            intent.putExtra("classesName", recipe != null ? recipe.classfication : null);
            activity.startActivity(intent);
            activity.getViewBinding().rvSearch.setVisibility(View.GONE);
         }
      }

   }
}
