/*
 * Robolectric tests of the recipe and notice screens: building a day's menu from the
 * organization's dish library, sending today's menu, and posting an organization notice. Menus are
 * read back from backend.store.menus under organization id/PHP date, dishes from
 * backend.store.dishes and notices from backend.store.news. The helpers grid, tile and name render
 * tiles from the topmost fragment's adapter, so any position can be clicked or read.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.fragment.DietmanagementFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsListviewFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AddRecipseFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AgencynoticeFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.IngredientslibraryFragment;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecipesAndNoticesTest extends RecordsTest {

    @Test
    public void tomorrowsLunchIsSetFromTheLibraryAndADishRemoved() throws Exception {
        Map<String, Object> organization = principal("13900008201", "茉莉一园", "daily_recipes");
        signIn(teacher("13900008202", organization, "daily_recipes"));
        FlowActivity diet = flow("今日食谱", DietmanagementFragment.class);
        settle();
        // tv_after moves to tomorrow, the day whose menu is checked below.
        diet.findViewById(R.id.tv_after).performClick();
        settle();
        // Tile 0 opens the library, and tile 0 of the library opens the add-dish page; each page
        // is stacked in subFragments.
        tile(diet, 0).performClick();
        settle();
        assertTrue(diet.subFragments.get(1) instanceof IngredientslibraryFragment);
        tile(diet, 0).performClick();
        settle();
        assertTrue(diet.subFragments.get(2) instanceof AddRecipseFragment);
        // An empty name is refused before the dish is added.
        top(diet).findViewById(R.id.mybutton).performClick();
        awaitToast("请输入菜名");
        type(top(diet), R.id.et_name, "番茄炒蛋");
        type(top(diet), R.id.et_description, "酸甜可口");
        top(diet).findViewById(R.id.mybutton).performClick();
        awaitToast("添加成功");
        settle();
        // The new dish sits at position 1 of the library, right after the add tile.
        assertEquals("番茄炒蛋", name(tile(diet, 1)));
        // The dish is selected, and topBarRight commits the selection to tomorrow's lunch.
        tile(diet, 1).performClick();
        diet.topBarRight.performClick();
        awaitDialog("提交成功").confirm.performClick();
        settle();

        String tomorrow = DateUtils.getPHPDate(DateUtils.getAfterDay(new Date()));
        // lunch is the list the store holds, so the later delete is seen through it.
        List<?> lunch = (List<?>) backend.store.menus.get(organization.get("id") + "/" + tomorrow).get("lunch");
        assertEquals(1, lunch.size());
        assertEquals("番茄炒蛋", name(tile(diet, 1)));
        diet.findViewById(R.id.tv_lunch).performClick();
        assertEquals(1, grid(diet).getAdapter().getCount());
        diet.findViewById(R.id.tv_dinner).performClick();
        // A long press asks for confirmation. After confirm the dish leaves the stored lunch,
        // while the grid keeps one tile.
        tile(diet, 1).performLongClick();
        awaitDialog("确定要删除吗").confirm.performClick();
        awaitToast("删除成功");
        settle();
        assertTrue(lunch.isEmpty());
        assertEquals(1, grid(diet).getAdapter().getCount());

        // The library is opened again, and a long press there deletes the dish itself, leaving no
        // dish of this organization in the store.
        tile(diet, 0).performClick();
        settle();
        tile(diet, 1).performLongClick();
        awaitDialog("确定要删除吗").confirm.performClick();
        settle();
        assertEquals(1, grid(diet).getAdapter().getCount());
        assertTrue(backend.store.dishes.stream().noneMatch(dish -> dish.get("organization_id").equals(organization.get("id"))));
    }

    @Test
    public void todaysRecipesAreSentPastDaysAreReadOnlyAndTheLibraryPages() throws Exception {
        Map<String, Object> organization = principal("13900008211", "茉莉二园", "daily_recipes");
        // Eleven dishes, 菜0 to 菜10, are seeded straight into the library.
        for (int i = 0; i < 11; i++) {
            backend.store.dishes.add(new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("organization_id", organization.get("id"))
                    .fluentPut("name", "菜" + i).fluentPut("img_url", "").fluentPut("description", ""));
        }
        FlowActivity diet = flow("今日食谱", DietmanagementFragment.class);
        settle();
        // Sending before today has a menu is refused with a toast.
        diet.topBarRight.performClick();
        awaitToast("今日还没有食谱");

        tile(diet, 0).performClick();
        settle();
        // The first page holds the add tile, ten dishes newest first, so 菜10 is at 1, and a last
        // tile. Clicking that tile at 11 loads the rest: 1 + 11.
        assertEquals(1 + 10 + 1, grid(diet).getAdapter().getCount());
        assertEquals("菜10", name(tile(diet, 1)));
        tile(diet, 11).performClick();
        settle();
        assertEquals(1 + 11, grid(diet).getAdapter().getCount());
        // Deleting 菜10 leaves the add tile and ten dishes, so 菜9 to 菜0 sit at 1 to 10.
        tile(diet, 1).performLongClick();
        awaitDialog("确定要删除吗").confirm.performClick();
        awaitToast("删除成功");
        settle();
        assertEquals(1 + 10, grid(diet).getAdapter().getCount());
        View chosen = tile(diet, 10);
        chosen.performClick();
        GridView library = grid(diet);
        // Passing the clicked view back as convertView rebinds it. The selected mark must follow
        // position 10, not stay on a view reused for position 9.
        assertFalse(library.getAdapter().getView(9, chosen, library).findViewById(R.id.iv_isadd).isSelected());
        assertTrue(library.getAdapter().getView(10, chosen, library).findViewById(R.id.iv_isadd).isSelected());
        diet.topBarRight.performClick();
        awaitDialog("提交成功").confirm.performClick();
        settle();
        // Position 10 was 菜0, so after the commit today's menu shows it at tile 1.
        assertEquals("菜0", name(tile(diet, 1)));

        // A second press of the same action sends the menu, and it is stored with sent "1".
        diet.topBarRight.performClick();
        awaitDialog("发送成功");
        assertEquals("1", backend.store.menus.get(organization.get("id") + "/" + today()).get("sent"));

        diet = flow("今日食谱", DietmanagementFragment.class);
        settle();
        // A past day is read-only: the top-bar action hides and yesterday's grid is empty.
        diet.findViewById(R.id.tv_before).performClick();
        settle();
        assertEquals(View.GONE, diet.topBarRight.getVisibility());
        assertEquals(0, grid(diet).getAdapter().getCount());
        diet.findViewById(R.id.tv_time).performClick();
        // Picking today in the date dialog brings back the action and today's menu.
        pickDate(new Date());
        assertEquals(View.VISIBLE, diet.topBarRight.getVisibility());
        assertEquals("菜0", name(tile(diet, 1)));

        // A parent sees only the sent dishes and no add tile, so 菜0 is at 0 and the count is 1.
        student(organization, "方小", "0", signIn("13900008212", "secret1", 1).user_id);
        diet = flow("今日食谱", DietmanagementFragment.class);
        settle();
        assertEquals(1, grid(diet).getAdapter().getCount());
        assertEquals("菜0", name(tile(diet, 0)));
    }

    @Test
    public void anOrganizationNoticeNeedsContentAndTitleAndIsListedInTheHistory() throws Exception {
        Map<String, Object> organization = principal("13900008221", "茉莉三园", "organization_news");
        signIn(teacher("13900008222", organization, "organization_news"));
        FlowActivity notice = flow("机构通知", AgencynoticeFragment.class);
        // Content is checked before the title.
        notice.findViewById(R.id.mybutton).performClick();
        awaitToast("内容为空。请重新输入");
        type(notice, R.id.et_content, "周五下午放假半天");
        notice.findViewById(R.id.mybutton).performClick();
        awaitToast("标题为空。请重新输入");
        type(notice, R.id.et_title, "放假通知");
        notice.findViewById(R.id.mybutton).performClick();
        awaitDialog("您已将机构信息群发给家长");
        Map<String, Object> sent = backend.store.news.get(backend.store.news.size() - 1);
        assertEquals(organization.get("id"), sent.get("organization_id"));
        assertEquals("放假通知", sent.get("title"));

        // topBarRight opens the history as the parents' list with binding 4, the same as the
        // parent's notice entry.
        notice.topBarRight.performClick();
        Intent history = awaitNext(notice);
        assertEquals(ParentsListviewFragment.class.getName(), fragmentOf(history));
        assertEquals(4, history.getIntExtra("binding", 0));
        FlowActivity list = open(history);
        settle();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        // The single history row opens the notice as a dialog titled with the notice's title.
        rows.performItemClick(null, 0, 0);
        assertEquals("放假通知", awaitDialog("周五下午放假半天").title.getText().toString());
    }

    private static GridView grid(FlowActivity flow) {
        // The grid is looked up in the topmost fragment, so it follows whichever page is on top.
        return (GridView) top(flow).findViewById(R.id.gridview);
    }

    private static View tile(FlowActivity flow, int position) {
        // getView with no convertView builds a detached tile whose own listeners handle clicks.
        GridView grid = grid(flow);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String name(View tile) {
        // tv_i holds the dish name on every tile that shows a dish.
        return ((TextView) tile.findViewById(R.id.tv_i)).getText().toString();
    }
}
