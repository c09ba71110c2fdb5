[{"Ch_id":"1","Ch_name":"Peace Music","Ch_URL":"http://www.video-stream.example/peacemusic/channel1.m3u8","Ch_icon":"http://www.video-stream.example/peacemusic/channel1.png"},
{"Ch_id":"2","Ch_name":"Calm Meditation","Ch_URL":"http://www.video-stream.example/peacemusic/channel2.m3u8","Ch_icon":"http://www.video-stream.example/peacemusic/channel2.png"}]
