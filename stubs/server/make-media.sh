#!/bin/sh
# Part of the replacement for the app's API server, for local runs and tests: regenerates data/media.
# Needs ffmpeg (apt-get install -y ffmpeg), javac and the Gson jar. Run from stubs/server.
set -e
GSON=${GSON:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}
OUT=$(mktemp -d)
mkdir -p data/media/hls data/media/img
# A 3 s test pattern, 160x120 H.264 baseline with silent AAC, cut into 2 s HLS segments.
( cd data/media/hls && rm -f seg*.ts test.m3u8 && \
  ffmpeg -hide_banner -loglevel error \
    -f lavfi -i testsrc=size=160x120:rate=15:duration=3 \
    -f lavfi -i anullsrc=channel_layout=mono:sample_rate=22050 -t 3 \
    -c:v libx264 -profile:v baseline -level 3.0 -pix_fmt yuv420p -g 15 \
    -c:a aac -b:a 32k -shortest \
    -f hls -hls_time 2 -hls_list_size 0 -hls_playlist_type vod \
    -hls_segment_filename 'seg%d.ts' test.m3u8 )
javac -d "$OUT" -cp "$GSON" java/server/*.java
java -Djava.awt.headless=true -cp "$OUT" server.PlaceholderImages data/media/img
rm -rf "$OUT"
