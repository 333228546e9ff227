/*
 * Holds the nested song type TestMusic, whose immutable title, artist and cover image address feed
 * the play-item row binding.
 */
package elriro.cc.data.bean;

/** A sample album; its songs are what a play-list row (adapter_play_item) shows. */
public class TestAlbum {

    public static class TestMusic {
        private final String title;
        private final String artist;
        /**
         * AdapterPlayItemBindingImpl reads this as the image address for the cover view. A null
         * here passes a null address on.
         */
        private final String coverImg;

        public TestMusic(String title, String artist, String coverImg) {
            this.title = title;
            this.artist = artist;
            this.coverImg = coverImg;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getCoverImg() {
            return coverImg;
        }
    }
}
