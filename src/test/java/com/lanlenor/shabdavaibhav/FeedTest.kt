/*
 * Exercises the reader's feed. Records are seeded into tbl_text, tbl_image, tbl_video and
 * tbl_comment the way the admin screens write them. The tests then check what each tab lists, how
 * it pages on scroll, what extras a tapped row sends, and how likes and comments are stored for a
 * signed-in user or refused to a guest. Seeders take a push key first and store the model with
 * that key in its id field. View helpers render rows through adapter.getView and call the list's
 * own scroll listener, reached by reflection, to fake reaching the end. Tests about resuming use a
 * Robolectric controller to pause and resume before new records arrive.
 */
package com.lanlenor.shabdavaibhav

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.YouTubePlayerView
import com.lanlenor.shabdavaibhav.BottomDialog.MessageBottomDialog
import com.lanlenor.shabdavaibhav.TestData.db
import com.lanlenor.shabdavaibhav.TestData.idle
import com.lanlenor.shabdavaibhav.TestData.read
import com.lanlenor.shabdavaibhav.activity.DisplayImageActivity
import com.lanlenor.shabdavaibhav.activity.DisplayMessageActivity
import com.lanlenor.shabdavaibhav.activity.MainActivity
import com.lanlenor.shabdavaibhav.activity.PlayYoutubeVideoActivity
import com.lanlenor.shabdavaibhav.adapter.DisplayImgAdapter
import com.lanlenor.shabdavaibhav.fragment.ImageMessagesFragment
import com.lanlenor.shabdavaibhav.fragment.TextMessagesFragment
import com.lanlenor.shabdavaibhav.fragment.VideoMessagesFragment
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
import com.lanlenor.shabdavaibhav.model.AdminAddTextModel
import com.lanlenor.shabdavaibhav.model.AdminAddVideoModel
import com.lanlenor.shabdavaibhav.model.CommentModel
import com.lanlenor.shabdavaibhav.model.LikeModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    private val ctx get() = TestData.context

    // ---- data as the admin's console puts it ----
    private fun text(text: String, date: String, likes: Int = 0, comments: Int = 0, admin: String = TestData.adminId): String {
        // The push key is taken first and then written back into textuniqueid, matching what
        // AdminTest asserts the add screen stores. The one date fills both date fields. admin
        // defaults to adminId, and another value lets a test check which posts are listed. The key
        // is returned for comments and intent checks.
        val key = db().child("tbl_text").push().key!!
        db().child("tbl_text").child(key).setValue(AdminAddTextModel(admin, text, date, date, likes, comments, null).apply { textuniqueid = key })
        return key
    }

    private fun image(url: String, date: String, likes: Int = 0, comments: Int = 0): String {
        // Same shape as text(), always under adminId, with the key stored in imageuniqueid.
        val key = db().child("tbl_image").push().key!!
        db().child("tbl_image").child(key).setValue(AdminAddImageModel(TestData.adminId, url, date, date, likes, comments, null).apply { imageuniqueid = key })
        return key
    }

    private fun comment(key: String, text: String) =
        db().child("tbl_comment").push().setValue(CommentModel(key, TestData.adminId, text))

    // ---- what the user sees ----
    private inline fun <reified T : Fragment> fragment(main: MainActivity): T =
        main.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun rowTexts(list: AbsListView, i: Int, vararg ids: Int): List<String> {
        // Row i is built fresh, and its texts come back in the order the ids were given.
        val row = list.adapter.getView(i, null, list)
        return ids.map { row.findViewById<TextView>(it).text.toString() }
    }

    /** What a fling to the bottom reports to the list's scroll listener. */
    private fun scrollToEnd(list: AbsListView) {
        val total = list.adapter.count
        // Reports the last four rows as visible: first + visible == total. For 10 rows that is
        // onScroll(6, 4, 10), after which the tests expect the next page to load.
        // mOnScrollListener is the field where AbsListView keeps its listener.
        ReflectionHelpers.getField<AbsListView.OnScrollListener>(list, "mOnScrollListener")
            .onScroll(list, total - 4, 4, total)
        idle()
    }

    /** Comments listed by the newest comment dialog of the screen. */
    private fun dialogComments(screen: AppCompatActivity): List<String> {
        // last() because each tap on a comment icon adds a dialog, and the newest one is the one
        // checked.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<MessageBottomDialog>().last()
        val list = dialog.requireView().findViewById<ListView>(R.id.listviewComments)
        // The adapter may still be null when no comments have loaded, which counts as zero rows.
        return (0 until (list.adapter?.count ?: 0)).map { rowTexts(list, it, R.id.tvComments)[0] }
    }

    /** AlertDialogs shown with the sign-in question (the loading ProgressDialogs are AlertDialogs too). */
    private fun signInPrompts(): Int = ShadowAlertDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .count { shadowOf(it).message?.toString() == ctx.getString(R.string.login_msg) }

    @Test
    fun textFeedListsAdminPostsNewestFirstAndOpensPost() {
        // Dates are added out of order, and the newest date belongs to another admin. The list
        // expected is Newest, Middle, Older: sorted by date, and without "someone-else"'s post.
        text("Older", "05-01-2024 09:00:00", likes = 1)
        val newest = text("Newest", "20-03-2024 08:00:00", likes = 4, comments = 2)
        text("Middle", "11-02-2024 23:59:59")
        text("Other admin", "21-03-2024 10:00:00", admin = "someone-else")
        val main = TestData.launch(MainActivity::class.java)
        val fragmentView = fragment<TextMessagesFragment>(main).requireView()
        val list = fragmentView.findViewById<ListView>(R.id.events_list_view)
        assertEquals(3, list.adapter.count)
        assertEquals(listOf("Newest", "Middle", "Older"), (0..2).map { rowTexts(list, it, R.id.tvMsg)[0] })
        // Row 0 shows the date and the like and comment counts as text: 4 and 2.
        assertEquals(listOf("20-03-2024 08:00:00", "4", "2"), rowTexts(list, 0, R.id.tvDate, R.id.tvLike, R.id.tvComments))
        assertEquals("Ad", fragmentView.findViewById<AdView>(R.id.adView).text.toString())

        // A click with no view at position 0 runs the item click listener. The started intent
        // carries the message, key, likes and date.
        list.performItemClick(null, 0, 0)
        val intent = TestData.nextStarted(main)!!
        assertEquals(DisplayMessageActivity::class.java.name, intent.component!!.className)
        assertEquals("Newest", intent.getStringExtra("message"))
        assertEquals(newest, intent.getStringExtra("userpushkey"))
        assertEquals(4, intent.getIntExtra("noOfLikes", -1))
        assertEquals("20-03-2024 08:00:00", intent.getStringExtra("currentdate"))
    }

    @Test
    fun textFeedShowsTenThenMoreOnScrollToEnd() {
        // Twelve posts dated 10 to 21 April. The first page holds 10, and one scroll to the end
        // brings the rest, giving 12 with "Post 21" first and "Post 10" last.
        for (day in 10..21) text("Post $day", "$day-04-2024 12:00:00")
        val main = TestData.launch(MainActivity::class.java)
        val list = fragment<TextMessagesFragment>(main).requireView().findViewById<ListView>(R.id.events_list_view)
        assertEquals(10, list.adapter.count)
        scrollToEnd(list)
        assertEquals(12, list.adapter.count)
        assertEquals("Post 21", rowTexts(list, 0, R.id.tvMsg)[0])
        assertEquals("Post 10", rowTexts(list, 11, R.id.tvMsg)[0])
    }

    @Test
    fun textFeedAddsEachNewPostOnceAfterResumeAndLoadMore() {
        for (day in 10..31) text("Post $day", "$day-03-2024 12:00:00")
        // The activity is paused and resumed before any assertion, so anything set up again on
        // resume is in place when new posts arrive.
        val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume().get(); idle()
        val list = fragment<TextMessagesFragment>(main).requireView().findViewById<ListView>(R.id.events_list_view)
        val onScroll = ReflectionHelpers.getField<AbsListView.OnScrollListener>(list, "mOnScrollListener")
        // The first call reports rows 6 to 9 of 10 visible, which loads the next page. The second
        // reports an empty view, as the comment says. After that 20 rows are expected: two pages
        // of 10.
        onScroll.onScroll(list, 6, 4, 10); onScroll.onScroll(list, 0, 0, list.adapter.count); idle() // then the emptied list
        assertEquals(20, list.adapter.count)
        // "Fresh" on 01-04 is newer than every March post, so it goes to the top. Rows 0 to 2 show
        // it listed once above the unchanged order.
        text("Fresh", "01-04-2024 12:00:00"); idle()
        assertEquals(listOf("Fresh", "Post 31", "Post 30"), (0..2).map { rowTexts(list, it, R.id.tvMsg)[0] })
    }

    @Test
    fun imageFeedShowsTwentyThenTenMoreAndOpensImage() {
        // Thirty-one images dated 01 to 31 May, with likes equal to the day. %02d pads the day to
        // two digits to fit dd-MM-yyyy. The first page shows 20 and one scroll adds 10 more,
        // giving 30.
        val keys = (1..31).map { image("file:///img$it.jpg", "%02d-05-2024 10:00:00".format(it), likes = it, comments = 1) }
        val main = TestData.launch(MainActivity::class.java)
        val grid = fragment<ImageMessagesFragment>(main).requireView().findViewById<AbsListView>(R.id.gridView)
        assertEquals(20, grid.adapter.count)
        // Row 0 is day 31, with 31 likes and 1 comment.
        assertEquals(listOf("31-05-2024 10:00:00", "31", "1"), rowTexts(grid, 0, R.id.tvDateTime, R.id.tvLike, R.id.tvComments))
        scrollToEnd(grid)
        assertEquals(30, grid.adapter.count)

        grid.performItemClick(null, 0, 0)
        val intent = TestData.nextStarted(main)!!
        assertEquals(DisplayImageActivity::class.java.name, intent.component!!.className)
        assertEquals("file:///img31.jpg", intent.getStringExtra("imgurl"))
        // keys.last() belongs to day 31, the newest image, which is row 0.
        assertEquals(keys.last(), intent.getStringExtra("imageuniqueid"))
        assertEquals("31-05-2024 10:00:00", intent.getStringExtra("datetime"))
        assertEquals(31, intent.getIntExtra("noOfLikes", -1))
        assertEquals(1, intent.getIntExtra("noOfComment", -1))
    }

    @Test
    fun imageFeedAddsEachNewImageOnceAfterResumeAndLoadMore() {
        repeat(31) { image("file:///img$it.jpg", "01-05-2024 10:00:00") }
        // "someday" is not a dd-MM-yyyy date. The test below expects this image at the end of the
        // grid.
        image("file:///undated.jpg", "someday")
        val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume().get(); idle()
        val grid = fragment<ImageMessagesFragment>(main).requireView().findViewById<AbsListView>(R.id.gridView)
        val onScroll = ReflectionHelpers.getField<AbsListView.OnScrollListener>(grid, "mOnScrollListener")
        // onScroll(16, 4, 20) reaches the end of the first page of 20, then an empty grid is
        // reported, as in the text feed test.
        onScroll.onScroll(grid, 16, 4, 20); onScroll.onScroll(grid, 0, 0, grid.adapter.count); idle() // then the emptied grid
        image("file:///new.jpg", "02-05-2024 10:00:00"); idle()
        val urls = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as AdminAddImageModel).imgUrl }
        // 31 = the 20 of the first page + 10 from one load-more + new.jpg once. The new image
        // heads the grid and the undated one ends it.
        assertEquals(31, urls.size)
        assertEquals(listOf("file:///new.jpg", "file:///undated.jpg"), listOf(urls.first(), urls.last()))
    }

    private fun openVideo(): Pair<String, PlayYoutubeVideoActivity> {
        val key = db().child("tbl_video").push().key!!
        // A single video with 3 likes, stored under its own key.
        db().child("tbl_video").child(key).setValue(AdminAddVideoModel(TestData.adminId,
            "https://www.youtube.com/watch?v=dQw4w9WgXcQ", "02-06-2024 18:30:00", "02-06-2024 18:30:00", "Morning raga", 3, 0, null)
            .apply { videoUniqueId = key })
        val main = TestData.launch(MainActivity::class.java)
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        idle()
        val list = fragment<VideoMessagesFragment>(main).requireView().findViewById<ListView>(R.id.listview)
        // The video row shows title, date, likes and comments in that order.
        assertEquals(listOf("Morning raga", "02-06-2024 18:30:00", "3", "0"),
            rowTexts(list, 0, R.id.tvVideoTitle, R.id.tvDate, R.id.tvLike, R.id.tvComment))
        list.performItemClick(null, 0, 0)
        val intent = TestData.nextStarted(main)!!
        // The extra videoid is the v= value of the stored URL, and uniqueid is the record's key.
        assertEquals("dQw4w9WgXcQ", intent.getStringExtra("videoid"))
        assertEquals(key, intent.getStringExtra("uniqueid"))
        // The player is launched with the exact intent the row started.
        return key to TestData.launch(PlayYoutubeVideoActivity::class.java, intent)
    }

    @Test
    fun videoFeedOpensPlayerThatLikesAndComments() {
        // A signed-in user, so likes and comments are stored. The guest test below leaves this
        // out.
        TestData.signIn(true)
        val (key, player) = openVideo()
        assertEquals("YouTube video dQw4w9WgXcQ", player.findViewById<YouTubePlayerView>(R.id.youTubePlayerView).text.toString())
        assertEquals("02-06-2024 18:30:00", player.findViewById<TextView>(R.id.tvDate).text.toString())

        // One like writes a tbl_likes record pointing at the video. The stored count becomes 1,
        // not the seeded 3 plus one.
        player.findViewById<View>(R.id.llLike).performClick(); idle()
        val likes = read(db().child("tbl_likes")).children.toList()
        assertEquals(listOf(key), likes.map { it.getValue(LikeModel::class.java)!!.tivId })
        assertEquals(1L, read(db().child("tbl_video").child(key).child("noOfLikes")).value)
        assertEquals("1", player.findViewById<TextView>(R.id.tvLikeVideo).text.toString())
        // A second tap removes the like and its record, and the count goes back to 0.
        player.findViewById<View>(R.id.llLike).performClick(); idle()
        assertEquals(0L, read(db().child("tbl_likes")).childrenCount)
        assertEquals(0L, read(db().child("tbl_video").child(key).child("noOfLikes")).value)

        // An empty comment is refused with comment_err before anything is written.
        player.findViewById<View>(R.id.btnAdd).performClick(); idle()
        assertEquals(ctx.getString(R.string.comment_err), ShadowToast.getTextOfLatestToast())
        player.findViewById<EditText>(R.id.etComment).setText("Lovely")
        // The comment is stored with the video key, shown in the player's list, and noOfComment
        // becomes 1.
        player.findViewById<View>(R.id.btnAdd).performClick(); idle()
        val comments = read(db().child("tbl_comment")).children.map { it.getValue(CommentModel::class.java)!! }
        assertEquals(listOf(key to "Lovely"), comments.map { it.tivId to it.userComment })
        assertEquals(listOf("Lovely"), rowTexts(player.findViewById(R.id.listview), 0, R.id.tvComments))
        assertEquals(1L, read(db().child("tbl_video").child(key).child("noOfComment")).value)
    }

    private fun video(title: String, date: String) {
        val key = db().child("tbl_video").push().key!!
        // Uses the short youtu.be form, with no likes or comments.
        db().child("tbl_video").child(key).setValue(AdminAddVideoModel(TestData.adminId,
            "https://youtu.be/dQw4w9WgXcQ", date, date, title, 0, 0, null).apply { videoUniqueId = key })
    }

    @Test
    fun videoFeedListsUndatedVideosAndEachNewVideoOnceAfterResume() {
        val screen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select(); idle()
        // The pause and resume happen before the videos exist, so both arrive while the screen is
        // resumed.
        screen.pause().resume(); idle()
        video("Talk", "soon"); video("Raga", "02-06-2024 18:30:00"); idle()
        val list = fragment<VideoMessagesFragment>(screen.get()).requireView().findViewById<ListView>(R.id.listview)
        // Each video is listed once. "Raga", which has a real date, comes before "Talk", dated
        // "soon", even though "Talk" was added first.
        assertEquals(listOf("Raga", "Talk"), (0 until list.adapter.count).map { rowTexts(list, it, R.id.tvVideoTitle)[0] })
    }

    @Test
    fun commentDialogOfTextRowListsAndPostsItsComments() {
        TestData.signIn(true)
        val key = text("Poem", "01-07-2024 07:00:00", comments = 1)
        comment(key, "First!")
        // A comment on another key must not appear in this post's dialog.
        comment("another-post", "Elsewhere")
        val main = TestData.launch(MainActivity::class.java)
        val list = fragment<TextMessagesFragment>(main).requireView().findViewById<ListView>(R.id.events_list_view)
        // The row's comment icon opens a MessageBottomDialog listing only this post's comments.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.ll_comment).performClick(); idle()
        assertEquals(listOf("First!"), dialogComments(main))

        val dialogView = main.supportFragmentManager.fragments.filterIsInstance<MessageBottomDialog>().single().requireView()
        // An empty comment in the dialog is refused with comment_err.
        dialogView.findViewById<View>(R.id.releCommentPost).performClick(); idle()
        assertEquals(ctx.getString(R.string.comment_err), ShadowToast.getTextOfLatestToast())
        dialogView.findViewById<EditText>(R.id.etComment).setText("Second")
        // The new comment is listed after "First!", and noOfComment goes from the seeded 1 to 2.
        dialogView.findViewById<View>(R.id.releCommentPost).performClick(); idle()
        assertEquals(listOf("First!", "Second"), dialogComments(main))
        assertEquals(2L, read(db().child("tbl_text").child(key).child("noOfComment")).value)

        // a dismissed dialog stops following the comments
        val shown = dialogView.findViewById<ListView>(R.id.listviewComments)
        main.supportFragmentManager.fragments.filterIsInstance<MessageBottomDialog>().single().dismiss(); idle()
        comment(key, "Later"); idle()
        // The comment added after dismissal does not reach the kept list, whose count stays at 2.
        assertEquals(2, shown.adapter.count)
    }

    @Test
    fun guestIsAskedToSignInInsteadOfLikingOrCommenting() {
        // No signIn here: the like and the comment each raise a sign-in prompt, and noOfLikes
        // keeps the seeded 3.
        val (key, player) = openVideo()
        player.findViewById<View>(R.id.llLike).performClick(); idle()
        player.findViewById<EditText>(R.id.etComment).setText("Lovely")
        player.findViewById<View>(R.id.btnAdd).performClick(); idle()
        assertEquals(2, signInPrompts())
        assertEquals(3L, read(db().child("tbl_video").child(key).child("noOfLikes")).value)

        text("Poem", "01-07-2024 07:00:00")
        val main = TestData.launch(MainActivity::class.java)
        val list = fragment<TextMessagesFragment>(main).requireView().findViewById<ListView>(R.id.events_list_view)
        list.adapter.getView(0, null, list).findViewById<View>(R.id.ll_comment).performClick(); idle()
        val dialogView = main.supportFragmentManager.fragments.filterIsInstance<MessageBottomDialog>().single().requireView()
        dialogView.findViewById<EditText>(R.id.etComment).setText("Hello")
        // The comment dialog of a text row asks too, which makes the third prompt. Nothing is
        // written to tbl_likes or tbl_comment.
        dialogView.findViewById<View>(R.id.releCommentPost).performClick(); idle()
        assertEquals(3, signInPrompts())
        assertEquals(0L, read(db().child("tbl_likes")).childrenCount)
        assertEquals(0L, read(db().child("tbl_comment")).childrenCount)
    }

    @Test
    fun imageCommentIconsOpenTheImagesComments() {
        val key = image("file:///a.jpg", "03-08-2024 09:15:00", likes = 2, comments = 1)
        comment(key, "Beautiful")
        comment("another-post", "Elsewhere")
        // The same extras the grid sends are used, so DisplayImageActivity opens directly on this
        // image.
        val shown = Intent(ctx, DisplayImageActivity::class.java).putExtra("imgurl", "file:///a.jpg")
            .putExtra("imageuniqueid", key).putExtra("datetime", "03-08-2024 09:15:00")
        val display = TestData.launch(DisplayImageActivity::class.java, shown)
        // The comment icon opens a dialog listing only this image's comment, not the one on
        // "another-post".
        display.findViewById<View>(R.id.llComment).performClick(); idle()
        assertEquals(listOf("Beautiful"), dialogComments(display))

        val main = TestData.launch(MainActivity::class.java)
        val grid = fragment<ImageMessagesFragment>(main).requireView().findViewById<AbsListView>(R.id.gridView)
        // The grid row's own comment icon opens the same list.
        grid.adapter.getView(0, null, grid).findViewById<View>(R.id.ll_image_comment).performClick(); idle()
        assertEquals(listOf("Beautiful"), dialogComments(main))

        val model = read(db().child("tbl_image").child(key)).getValue(AdminAddImageModel::class.java)!!
        // DisplayImgAdapter is shown in a RecyclerView with full-size (-1) layout params, so a
        // layout pass on idle creates the holder for position 0.
        val recycler = RecyclerView(main).apply { layoutManager = LinearLayoutManager(main); adapter = DisplayImgAdapter(main, arrayListOf(model)) }
        main.addContentView(recycler, ViewGroup.LayoutParams(-1, -1)); idle()
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // The adapter row shows date, likes and comments from the stored model: "03-08-2024
        // 09:15:00", "2" and "1".
        assertEquals(listOf("03-08-2024 09:15:00", "2", "1"), listOf(R.id.tvDate, R.id.tvLike, R.id.tvComments).map { row.findViewById<TextView>(it).text.toString() })
        row.findViewById<View>(R.id.ll_image_comment).performClick(); idle()
        assertEquals(listOf("Beautiful"), dialogComments(main))
    }
}
