/*
 * Handles the ScienceFoodFragment buttons. Indices 0 to 4 open FoodsListActivity with a fixed
 * category name in the "name" extra, and any other index runs a text search. The search reads the
 * input box and asks RecipeQueries for matches. It then copies them into the fragment's
 * searchResults list and tells the fragment's adapter to redraw.
 */
package app.clicks;

import app.db.RecipeQueries;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment;
import com.talrario.yyuanyr.main.fragment.food.FoodsListActivity;

import java.util.ArrayList;

public final class ScienceSearchListener implements View.OnClickListener {
   public final int index;
   public final ScienceFoodFragment fragment;

   public ScienceSearchListener(ScienceFoodFragment fragment, int index) {
      this.index = index;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch (this.index) {
         case 0: {
            Intent intent = new Intent(fragment.requireContext(), FoodsListActivity.class);
            intent.putExtra("name", "\u83dc\u8c31");
            fragment.startActivity(intent);
            break;
         }
         case 1: {
            Intent intent = new Intent(fragment.requireContext(), FoodsListActivity.class);
            intent.putExtra("name", "\u7ca5");
            fragment.startActivity(intent);
            break;
         }
         case 2: {
            Intent intent = new Intent(fragment.requireContext(), FoodsListActivity.class);
            intent.putExtra("name", "\u9152");
            fragment.startActivity(intent);
            break;
         }
         case 3: {
            Intent intent = new Intent(fragment.requireContext(), FoodsListActivity.class);
            intent.putExtra("name", "\u8336\u996e");
            fragment.startActivity(intent);
            break;
         }
         case 4: {
            Intent intent = new Intent(fragment.requireContext(), FoodsListActivity.class);
            intent.putExtra("name", "\u6c64\u7fb9");
            fragment.startActivity(intent);
            break;
         }
         default: {
            String query = fragment.getViewBinding().searchInput.getText().toString();
            // Empty input shows a toast and leaves the current results and list visibility
            // unchanged; input made only of spaces passes this check and is searched.
            if (query.length() == 0) {
               Toast.makeText(fragment.requireContext(), "\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9", Toast.LENGTH_SHORT).show();
            } else {
               ArrayList found = RecipeQueries.INSTANCE.search(null, query);
               // The result list shows after every search, even one with no matches.
               fragment.getViewBinding().searchRecyclerView.setVisibility(View.VISIBLE);
               // Clearing and refilling searchResults keeps the same list object, so anything
               // holding a reference to it sees the new contents.
               ArrayList results = fragment.searchResults;
               results.clear();
               results.addAll(found);
               RecyclerView.Adapter adapter = fragment.searchAdapter;
               // With no adapter yet, the list contents still change but nothing is redrawn.
               if (adapter != null) {
                  adapter.notifyDataSetChanged();
               }
            }
         }
      }

   }
}
